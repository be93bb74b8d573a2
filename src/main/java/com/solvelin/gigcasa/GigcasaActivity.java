/*
 * Runs the main screen: a tabbed content fragment, a banner ad, and grid fragments pushed over the
 * content for categories and searches. On a fresh start onCreate adds the content fragment and
 * starts a headless category loader; onCategoriesLoaded turns flagged categories into tab strings,
 * saves them to default preferences, and hands them to the content fragment through showTabs.
 * Search intents arrive in onNewIntent and are committed as grid fragments in onPostResume. The
 * back key and the up button both go through handleBack, which pops the back stack before the
 * activity is left.
 */
package com.solvelin.gigcasa;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.json.LibUtils;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.account.ui.LoginCallback;
import com.solvelin.gigcasa.data.GigCatData;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.util.text.SparseArrayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Fragments are looked up by the tags content_fragment, grid_fragment, fmtag_load_category and
 * about_dialog; each show method checks its tag first, so a fragment restored after recreation is
 * reused rather than added twice.
 */
public class GigcasaActivity
        extends LoginActivity
        implements
        AvatarLoaderProvider,
        LoginCallback,
        CategoryLoadListener,
        CategorySelectListener,
        NavigationHost
{

    private SharedPreferences defaultPrefs;

    private ImageLoaderHelper gridImageLoader;

    /**
     * Tab to open first: taken from intent_arg_pos on a fresh start and from saved state after
     * recreation, then passed to setTabData.
     */
    private int startTabPos;

    /**
     * Set from intent_arg_fromforum; it decides what the up button does once the back stack is
     * empty.
     */
    private boolean fromForum;

    private ArrayList<GigCatData> categoryList;

    private ArrayList<GigCatData> tabCategoryList;

    /**
     * Saved and restored across recreation; on a fresh start it is the app name.
     */
    private String actionBarTitle = "";

    private AdView adView;

    private LinearLayout adLayout;

    private AdRequest.Builder adRequestBuilder;

    /**
     * Only carried through saved state here.
     */
    private int curTabPos;

    private int selectedTab = -1;

    private GigApplication app;

    /**
     * Set by onNewIntent and consumed in onPostResume, where the search fragment transaction is
     * committed once the activity has resumed.
     */
    private boolean pendingSearch;

    private String searchText;

    public GigcasaActivity()
    {
        super();
    }

    // Hook menu action
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        final int id = item.getItemId();
        // Up runs the same back logic; when handleBack returns false the item is reported as
        // unhandled instead of finishing.
        if( id == android.R.id.home )
        {
            handled = handleBack();
        }
        else if( id == R.id.action_search )
        {
            // Reported as handled without passing to super.
            handled = true;
        }
        else
        {
            if( id == R.id.action_settings )
            {
                final Intent settingsIntent = new Intent(this, GigSettingsActivity.class);
                startActivity(settingsIntent);
            }
            else if( id == R.id.action_viewtype )
            {

            }
            else if( id == R.id.action_about )
            {
                showAboutDialog();
            }

            // Settings and about still fall through to super, whose result becomes the return
            // value.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Builds the tab maps from the comma-separated title and id strings, then forces key 0 to the
     * home tab when homeTabEnabled is set and key 1 to the hot tab, both pointing at the root
     * category.
     */
    private void showTabs(final String tabTitleStr, final String tabCatIdStr, final ArrayList<GigCatData> catList)
    {
        final SparseArray<String> titleArray3 = SparseArrayUtils.splitToSparseArray(tabTitleStr, ",", 2);
        final SparseArray<String> catIdArray3 = SparseArrayUtils.splitToSparseArray(tabCatIdStr, ",", 2);
        if( app.homeTabEnabled )
        {
            titleArray3.put(0, getString(app.homeLabelRes));
            catIdArray3.put(0, app.rootCategoryId);
        }

        titleArray3.put(1, getString(R.string.text_cat_hot));
        catIdArray3.put(1, app.rootCategoryId);

        // SparseArray keys are sorted ascending, so keyAt(size - 1) + 1 is one past the largest
        // key: with keys 0 to 4, More goes at key 5. It gets a title but no category id.
        if( app.moreTabEnabled )
        {
            titleArray3.put(titleArray3.keyAt(titleArray3.size() - 1) + 1, getString(R.string.text_cat_more));
        }

        // If the content fragment is not found, the tab data and spinner categories are dropped.
        final TabbedContentFragment contentFragment = (TabbedContentFragment) getSupportFragmentManager().findFragmentByTag("content_fragment");
        if( contentFragment != null )
        {
            contentFragment.setSpinnerCategories(catList);
            contentFragment.setTabData(titleArray3, catIdArray3, startTabPos);
        }
    }

    /**
     * Not put on the back stack, so popping never removes the content fragment.
     */
    private void showContentFragment(final boolean fromForum)
    {
        TabbedContentFragment contentFragment = (TabbedContentFragment) getSupportFragmentManager().findFragmentByTag("content_fragment");
        if( contentFragment == null )
        {
            contentFragment = TabbedContentFragment.newInstance(fromForum);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.ContentFrameLayout, contentFragment, "content_fragment");
            transaction.commit();
        }
    }

    /**
     * Both grid methods use the tag grid_fragment and add to the back stack, so only one such grid
     * is added at a time and back or up pops it.
     */
    private void showGridFragment(final boolean navVisible, final int spinnerPos, final String catId, final ArrayList<GigCatData> catList)
    {
        ListFragment gridFragment = (ListFragment) getSupportFragmentManager().findFragmentByTag("grid_fragment");
        if( gridFragment == null )
        {
            gridFragment = ListFragment.newNavInstance(navVisible, catList, spinnerPos, catId);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.ContentFrameLayout, gridFragment, "grid_fragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Same pattern as showGridFragment, but the grid is built for a single category id and title.
     */
    private void showCategoryGridFragment(final boolean navVisible, final String catId, final String title)
    {
        ListFragment gridFragment = (ListFragment) getSupportFragmentManager().findFragmentByTag("grid_fragment");
        if( gridFragment == null )
        {
            gridFragment = ListFragment.newCategoryInstance(navVisible, catId, title);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.ContentFrameLayout, gridFragment, "grid_fragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Returns true when the back action was consumed, either by popping one back-stack entry or by
     * finishing when opened from the forum; false means nothing happened and the caller decides.
     */
    private boolean handleBack()
    {
        boolean res = true;
        if( getSupportFragmentManager().getBackStackEntryCount() > 0 )
        {
            // The pop runs synchronously, so the content fragment looked up next already sees the
            // state after the pop before its navigation is reset.
            getSupportFragmentManager().popBackStackImmediate();

            final TabbedContentFragment tabFragment = getContentFragment();
            if( tabFragment != null )
            {
                tabFragment.resetNavigation();
            }
        }
        else
        {
            // The back key finishes the activity either way through onBackPressed; this branch
            // only matters for the up button.
            if( fromForum )
            {
                finish();
            }
            else
            {
                res = false;
            }
        }
        return res;
    }

    // Start initial tabs fetching
    private void fetchCategories()
    {
        // Detect an app version change
        final String prevVersion = defaultPrefs.getString("prev_version", "");
        boolean updated = false;
        final String verStr = LibUtils.getVersionName(getApplicationContext());
        // After an install or upgrade the stored version differs: the new one is stored and the
        // cached tab strings are removed, so the fallback in onCategoriesLoaded can't show tabs
        // saved by another version. The flag is also passed to the loader.
        if( !prevVersion.equals(verStr) )
        {
            defaultPrefs.edit().putString("prev_version", verStr).commit();
            updated = true;
        }

        if( updated )
        {
            defaultPrefs.edit().remove("tab_catids").commit();
            defaultPrefs.edit().remove("tab_titles").commit();
        }

        // The locale string, for example en_US, picks both a per-locale folder under the app cache
        // directory and the locale query parameter, giving for instance /cat?id=14&locale=en_US
        // after the CDN base.
        final String locale = getResources().getConfiguration().locale.toString();
        final String cacheDir = getCacheDir().getPath();
        final String localeDir = cacheDir + "/" + locale;
        final String urlLoadCategory = app.cdnBaseUrl + String.format("/cat?id=%s&locale=%s", app.rootCategoryId, locale);
        Log.e("GigcasaActivity", "url = " + urlLoadCategory);


        // Found by tag first, so a loader already added is not started twice; onCategoriesLoaded
        // removes it by the same tag.
        CategoryLoaderFragment catTask = (CategoryLoaderFragment) getSupportFragmentManager()
                .findFragmentByTag("fmtag_load_category");
        if( catTask == null )
        {
            catTask = CategoryLoaderFragment.newInstance(localeDir, urlLoadCategory, updated);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(catTask, "fmtag_load_category");
            transaction.commit();
        }
    }

    /**
     * Shown only when no about_dialog is already present. The content joins the contact text, user
     * agreement and release log with dashed separators, and onPositive and onNeutral act on this
     * tag.
     */
    private void showAboutDialog()
    {
        final CommonDialogFragment inFrag = (CommonDialogFragment) getSupportFragmentManager().findFragmentByTag("about_dialog");
        if( inFrag == null )
        {
            final int style = 3;
            final String tag = "about_dialog";
            final String title = String.format(getString(R.string.text_about_dlg_title), getString(R.string.app_name));
            final String content = String.format(getString(R.string.text_about_content), getString(R.string.text_contact_email)) + "\n\n---------\n" +
                    getString(R.string.text_about_user_agreement) + "\n\n---------\n" +
                    getString(R.string.text_about_release_log);
            final int pstvBtn = R.array.array_about_dlg_btn;
            final boolean cancelable = true;
            final CommonDialogFragment fragment = CommonDialogFragment.newInstance(tag, style, title, content, pstvBtn, cancelable);
            fragment.show(getSupportFragmentManager(), tag);
        }
    }

    private TabbedContentFragment getContentFragment()
    {
        return (TabbedContentFragment) getSupportFragmentManager().findFragmentByTag("content_fragment");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Finishes the activity directly whenever handleBack did not consume the key, instead of
     * calling super.
     */
    @Override
    public void onBackPressed()
    {
        final boolean res = handleBack();
        if( !res )
        {
            finish();
        }
    }

    /**
     * The AdView always exists, but it is only destroyed, paused or resumed when ads are enabled,
     * matching onCreate, where it is only attached and loaded in that case.
     */
    @Override
    protected void onDestroy()
    {
        if( app.adsEnabled )
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The ad is paused before super and resumed after super, so it runs only while the activity is
     * in the foreground.
     */
    @Override
    protected void onPause()
    {
        if( app.adsEnabled )
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if( app.adsEnabled )
        {
            adView.resume();
        }
    }

    /**
     * Only ACTION_SEARCH intents matter: the query is saved to recent suggestions, URL-encoded,
     * and kept for onPostResume, which commits the fragment.
     */
    @Override
    protected void onNewIntent(final Intent intent)
    {

        if( intent != null )
        {
            if( !TextUtils.isEmpty(intent.getAction()) )
            {
                if( intent.getAction().equals(Intent.ACTION_SEARCH) )
                {
                    final String newSearchText = intent.getStringExtra(SearchManager.QUERY);
                    final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, SuggestionProvider.authority, SuggestionProvider.mode);
                    suggestions.saveRecentQuery(newSearchText, null);

                    // If encoding throws, searchText ends up empty and onPostResume skips the
                    // search.
                    String urlEncoded = "";
                    try
                    {
                        // Encodes for a URL query, for example the text a&b c becomes a%26b+c.
                        urlEncoded = URLEncoder.encode(newSearchText, "UTF-8");
                    }
                    catch( final UnsupportedEncodingException e )
                    {
                        e.printStackTrace();
                    }
                    urlEncoded = urlEncoded.replace(" ", "%20");

                    searchText = urlEncoded;
                    pendingSearch = true;
                }
            }
        }
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        if( pendingSearch )
        {
            if( !TextUtils.isEmpty(searchText) )
            {
                Log.e("GigcasaActivity", "mSearchText = " + searchText);

                // Pops any earlier search grid and everything above it (inclusive), so a new
                // search replaces the previous one instead of stacking on it.
                getSupportFragmentManager().popBackStackImmediate("pop_search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                final ListFragment gridFragment = ListFragment.newSearchInstance(app.rootCategoryId, searchText);
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.ContentFrameLayout, gridFragment, "grid_fragment");
                // The named entry pop_search is what the next search pops.
                transaction.addToBackStack("pop_search");
                transaction.commit();

                // Cleared only after a non-empty search has run.
                pendingSearch = false;
            }
        }
    }

    /**
     * The content fragment is ensured before the categories are fetched, so results can usually
     * find it by tag in showTabs.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gigcasa);

        app = GigApplication.getInstance(this);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // A fresh start reads the launch extras and creates empty lists; recreation takes the
        // title, forum flag and tab positions from saved state instead.
        if( savedInstanceState == null )
        {
            actionBarTitle = getString(R.string.app_name);

            final Intent intent = getIntent();
            if( intent != null )
            {
                fromForum = intent.getBooleanExtra("intent_arg_fromforum", false);
                startTabPos = intent.getIntExtra("intent_arg_pos", 0);
                if( fromForum )
                {
                }
            }
            categoryList = new ArrayList<GigCatData>();
            tabCategoryList = new ArrayList<GigCatData>();
        }
        else
        {
            // Keys match those written in onSaveInstanceState.
            actionBarTitle = savedInstanceState.getString("actionbar_title");
            fromForum = savedInstanceState.getBoolean("is_from_forum");
            curTabPos = savedInstanceState.getInt("cur_tab_pos");
            startTabPos = savedInstanceState.getInt("start_tab_pos");

            if( getString(R.string.app_name).equals(actionBarTitle) )
            {
                if( fromForum )
                {
                }
            }
        }

        // The AdView is created even when ads are off, so the lifecycle methods always have an
        // object; it is only attached and loaded when ads are enabled, otherwise the ad layout is
        // GONE.
        adLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);
        adView = new AdView(this);
        adView.setAdUnitId(app.adUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);

        adRequestBuilder = new AdRequest.Builder();
        if( app.adsEnabled )
        {
            adLayout.addView(adView);
            adView.loadAd(adRequestBuilder.build());
        }
        else
        {
            adLayout.setVisibility(View.GONE);
        }

        // Any stored prev_tab_pos is removed on every create, including recreation.
        defaultPrefs.edit().remove("prev_tab_pos").commit();

        showContentFragment(fromForum);

        // Categories are requested only on a fresh start; after recreation no new load is started
        // here.
        if( savedInstanceState == null )
        {
            fetchCategories();
        }
    }

    /**
     * Writes the four fields that onCreate restores, under the same keys.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("actionbar_title", actionBarTitle);
        outState.putBoolean("is_from_forum", fromForum);
        outState.putInt("cur_tab_pos", curTabPos);
        outState.putInt("start_tab_pos", startTabPos);

    }

    /**
     * Builds one grid image loader with cross-fade on first use and returns that same instance on
     * every later call.
     */
    @Override
    public ImageLoaderHelper getAvatarLoader()
    {
        if( gridImageLoader == null )
        {
            gridImageLoader = new ImageLoaderHelper(this, "grid", R.drawable.empty_photo, 0);
            gridImageLoader.setCrossFade(true);
        }
        return gridImageLoader;
    }

    /**
     * Opens a category grid with navigation visible, then asks for the options menu to be rebuilt.
     */
    @Override
    public void onCategorySelected(final String catid, final String catTitle)
    {
        showCategoryGridFragment(true, catid, catTitle);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onItemSelected(final String catid, final int spinnerPos, final String navVisible)
    {
    }

    /**
     * Pops the top back-stack entry if there is one, then for grid_fragment results opens a grid
     * from the bundle's cat_list, nav_pos and cat_id.
     */
    @Override
    public void onTaskResult(final String tag, final Bundle data)
    {
        super.onTaskResult(tag, data);

        // The immediate pop matters: if the popped entry was the grid, showGridFragment's tag
        // lookup no longer finds it and a new grid is added.
        if( getSupportFragmentManager().getBackStackEntryCount() > 0 )
            getSupportFragmentManager().popBackStackImmediate();

        if( tag.equals("grid_fragment") )
        {
            final ArrayList<GigCatData> catList = data.getParcelableArrayList("cat_list");
            showGridFragment(true, data.getInt("nav_pos"), data.getString("cat_id"), catList);
        }
    }

    /**
     * With an empty back stack this finishes the activity; otherwise it pops one entry, queued
     * rather than immediate, and resets the tab navigation.
     */
    @Override
    public void onTaskResultBundle(final Bundle data)
    {
        super.onTaskResultBundle(data);

        if( getSupportFragmentManager().getBackStackEntryCount() == 0 )
        {
            finish();
        }
        else
        {
            getSupportFragmentManager().popBackStack();

            final TabbedContentFragment tabFragment = getContentFragment();
            if( tabFragment != null )
            {
                tabFragment.resetNavigation();
            }
        }
    }

    /**
     * For the about dialog, opens the external app link formatted with the package name.
     */
    @Override
    public void onPositive(final String tag)
    {
        if( tag.equals("about_dialog") )
        {
            final Uri uri = Uri.parse(String.format(getString(R.string.text_app_external_link), getPackageName()));
            // Any exception from startActivity, such as no app able to open the link, shows a
            // toast instead.
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch( final Exception e )
            {
                Toast.makeText(GigcasaActivity.this, getText(R.string.text_toast_android_market_is_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNegative(final String tag)
    {
    }

    @Override
    public void onNeutral(final String tag)
    {
        if( tag.equals("about_dialog") )
        {
            // Let the user pick a mail app to contact the developers
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // Recipient and subject are prefilled, and the chooser lets the user pick the sending
            // app.
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ getString(R.string.text_contact_email) });
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.text_contact_subject), getString(R.string.app_name)));
            intent.putExtra(Intent.EXTRA_TEXT, "\n" + "");
            startActivity(Intent.createChooser(intent, getText(R.string.text_about_dlg_btn_contact_us)));
        }
    }

    @Override
    public void onConfirm(final String code, final String data)
    {
    }

    /**
     * Turns the loaded categories into tab strings. Only entries with tabFlag 1 become tabs, keyed
     * from 1 in list order: for A (flag 1), B (flag 0) and C (flag 1) the titles map is {1: A, 2:
     * C}. The comma-joined strings are saved to tab_titles and tab_catids and then shown. A null
     * or empty list falls back to the strings saved last time.
     */
    @Override
    public void onCategoriesLoaded(final ArrayList<GigCatData> catList)
    {
        String tabTitleStr = "";
        String tabCatIdStr = "";

        if( catList != null && catList.size() > 0 )
        {
            final int len = catList.size();

            final SparseArray<String> titleArray2 = new SparseArray<String>();
            final SparseArray<String> catIdArray2 = new SparseArray<String>();
            int tabCount = 1;
            for( int i = 0; i < len; i++ )
            {
                final GigCatData catData2 = catList.get(i);
                if( catData2.getTabFlag() == 1 )
                {
                    titleArray2.append(tabCount, catData2.getTitle());
                    catIdArray2.append(tabCount, catData2.getCatId());
                    tabCount++;
                }
            }
            // The joined strings are what showTabs splits again, and what the fallback branch
            // reads back from preferences.
            tabTitleStr = SparseArrayUtils.join(titleArray2, ",", 0, titleArray2.size() - 1);
            tabCatIdStr = SparseArrayUtils.join(catIdArray2, ",", 0, catIdArray2.size() - 1);

            defaultPrefs.edit().putString("tab_titles", tabTitleStr).commit();
            defaultPrefs.edit().putString("tab_catids", tabCatIdStr).commit();

            showTabs(tabTitleStr, tabCatIdStr, catList);
        }
        else
        {
            // No categories loaded: fall back to the saved tabs
            final String tabTitles = defaultPrefs.getString("tab_titles", "");
            // After a version change these were removed in fetchCategories, so the defaults are
            // used.
            final String tabCategories = defaultPrefs.getString("tab_catids", "");

            showTabs(tabTitles, tabCategories, new ArrayList<GigCatData>());
        }

        // The loader is done once results arrive. commitAllowingStateLoss lets the removal run
        // even after state has been saved, at the cost of the removal being lost if that state is
        // restored.
        final CategoryLoaderFragment catTask = (CategoryLoaderFragment) getSupportFragmentManager().findFragmentByTag("fmtag_load_category");
        if( catTask != null )
        {
            getSupportFragmentManager().beginTransaction().remove(catTask).commitAllowingStateLoss();
        }
    }
}
