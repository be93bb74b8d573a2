/*
 * Shows a swipeable pager of gig articles from a list handed in by the launching screen, and lets
 * the user share an entry, bookmark it and change the article web view font size. State (list,
 * page, position, category, order, search flag, query and bookmark origin) comes from the intent
 * on first creation and from the saved bundle after that, and onSaveInstanceState writes it back
 * under the same keys. loadNextPage fetches the following grid or search page through the shared
 * Volley queue, and bookmark add and remove requests go out the same way. When opened from the
 * user's bookmarks, the list is handed back to the caller on leaving.
 */
package com.solvelin.gigcasa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.gigcasa.data.GigBookmarkData;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.image.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class GigArticleActivity extends LoginActivity
	implements ViewPager.OnPageChangeListener, Animation.AnimationListener, SeekBar.OnSeekBarChangeListener {
	
    public static int spanCount = 3;

	ArticleFragment helper;
	protected boolean fromUserBookmark;
	private int fontSize;
	private RelativeLayout fontSizeLayout;
	private SeekBar fontSizeSeekBar;
	private AlphaAnimation fadeAnimation;
    private LinearLayout adLayout;
    private AdView adView;
	private AdRequest adRequest;
	ArrayList<GigData> dataList;
	ArticlePagerAdapter pagerAdapter;
	/**
	 * Number of the last page already in dataList; loadNextPage asks for page + 1 but does not
	 * change this field itself.
	 */
	int page;
	/**
	 * Index into dataList of the entry on screen, kept in step with the pager by onPageSelected;
	 * menu actions and tracking read it.
	 */
	private int position;
	private ViewPager articlePager;
	private String catId;
	/**
	 * Only the value 2 selects "views" ordering in the grid URL; any other value gives "date".
	 */
	private int orderBy;
	boolean isSearchGrid;
	private String query;
	private GigApplication apiClient;
	private SharedPreferences preferences;
	
	/**
	 * Reports the screen "/p/<id>" for the entry on screen, so id "123" gives "/p/123". The
	 * placeholder entry with id "-1" is not tracked.
	 */
	private void trackCurrentPage() {
		String gigId = dataList.get(position).getId();
		if (!"-1".equals(gigId)) {
	    	String screenName = String.format("/p/%s", gigId);
	    	apiClient.trackScreen(screenName);
		}
	}
	
	/**
	 * Result code 0 carries the list as it stands, with whatever bookmark state its entries now
	 * hold. It is set only for bookmark lists and must run before finish for the caller to receive
	 * it.
	 */
	private void returnBookmarkResult() {
		if (fromUserBookmark) {
			Intent i = new Intent();
			i.putParcelableArrayListExtra("intent_arg_bookmark_list", dataList);
			setResult(0, i);
		}
	}
	
	/**
	 * Linear scan that returns the first entry with a matching id, or null when none match; gigId
	 * must be non-null because equals is called on it.
	 */
	final GigData findGigById(String gigId) {
		GigData result = null;
		for (int i = 0, n = dataList.size(); i < n; i++) {
			GigData data = dataList.get(i);
			if (gigId.equals(data.getId())) {
				result = data;
				break;
			}
		}
		
		return result;
	}
	

	/**
	 * Builds the URL for the page after page. For example, page 2, cat "5", orderBy 2 and locale
	 * en_US give "/grid/?page=3&cat=5&locale=en_US&order_by=views" on the CDN base URL. Search
	 * lists use the search path with the query instead.
	 */
	public void loadNextPage() {
        // pre-load more records.
        int currentPage = page + 1;
        String language = getResources().getConfiguration().locale.toString();
        String url = isSearchGrid 
        			? apiClient.cdnBaseUrl + String.format("/search/p/?Rootcatid=%s&page=%s&search_string=%s&locale=%s"
        							, catId, currentPage, query, language)
        			: apiClient.cdnBaseUrl + String.format("/grid/?page=%s&cat=%s&locale=%s&order_by=%s"
        							, currentPage, catId, language, orderBy == 2 ? "views" : "date");
        com.android.volley.toolbox.JsonArrayRequest readerRequest = new com.android.volley.toolbox.JsonArrayRequest(
                url,
                new ArticleActivityLoadListener(GigArticleActivity.this),
                new ArticleActivityErrorListener(GigArticleActivity.this));
        // Caching is off so each load hits the server; the catId tag lets onDestroy cancel
        // requests still pending.
        readerRequest.setShouldCache(false);
        readerRequest.setTag((Object) catId);
        ImageLoaderManager.getInstance(GigArticleActivity.this).addToRequestQueue(readerRequest);
	}
	
	/**
	 * The gig id is formatted into the add URL; BookmarkAddListener receives the id to act on the
	 * reply.
	 */
	protected void addBookmark(String gigId) {
		String url = String.format(apiClient.tertiaryUrl, gigId);
		com.android.volley.toolbox.StringRequest addRequest = new com.android.volley.toolbox.StringRequest(
				url, 
				new BookmarkAddListener(this, gigId),
				new ArticleRequestErrorListener(this));
		addRequest.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(addRequest);
	}
	
	public int getFontSize() {
		return fontSize;
	}
	
    /**
     * Tracks the share and then joins content and article link with a space. It sends ACTION_SEND
     * straight to the first resolved activity from the Facebook app package. If none is installed,
     * it opens the web sharer with the whole text URL-encoded as the u parameter.
     */
    public void shareToFacebook(String content, String gigId) {
    	String accountId = getAccountId();
    	apiClient.trackEvent("ui_action", "share_fb", gigId + "_" + accountId, 0L);
    	String shareLink = String.format(apiClient.articleUrlFormat, gigId);
    	LogHelper.log("share link = " + shareLink);
    	
    	String sharedText = content + " " + shareLink;
    	Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);

        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(sendIntent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().equals("com.facebook.katana")) {
            	sendIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        if (!facebookAppFound) {
        	String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(sharedText);
        	sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }

        startActivity(sendIntent);
    }

	/**
	 * Mirrors addBookmark with the remove URL and its own success and error listeners.
	 */
	protected void removeBookmark(String gigId) {
		String url = String.format(apiClient.extraUrl, gigId);
		com.android.volley.toolbox.StringRequest removeRequest = new com.android.volley.toolbox.StringRequest(
				url, 
				new BookmarkRemoveListener(this, gigId),
				new BookmarkRemoveErrorListener(this));
		removeRequest.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(removeRequest);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The fade ends at zero alpha but does not change visibility, so the panel is hidden here
		// to keep it from showing again once the animation clears.
		if ((animation instanceof AlphaAnimation)
				&& fontSizeLayout.isShown()) {
			fontSizeLayout.setVisibility(RelativeLayout.INVISIBLE);
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		// Makes sure the panel is visible while the fade plays.
		if ((animation instanceof AlphaAnimation)
				&& !fontSizeLayout.isShown()) {
			fontSizeLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		returnBookmarkResult();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = GigApplication.getInstance(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_gigarticle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.app_name);
	    // A null bundle means first launch, so values come from the intent; otherwise they come
	    // from the keys written in onSaveInstanceState.
	    if (savedInstanceState == null) {
	        Intent intent = getIntent();
	        dataList = intent.getParcelableArrayListExtra("intent_arg_datalist");
	        page = intent.getIntExtra("intent_arg_page", 1);
	        position = intent.getIntExtra("intent_arg_pos", 1);
	        catId = intent.getStringExtra("intent_arg_catid");
	        orderBy = intent.getIntExtra("intent_arg_orderby", 0);
	        isSearchGrid = intent.getBooleanExtra("intent_arg_issearchgrid", false);
	        fromUserBookmark = intent.getBooleanExtra("intent_arg_from_user_bookmark", false);
	        // A placeholder with id "-1" is appended to lists of 50 or more entries and to search
	        // lists, but never to bookmark lists. This is done only on first creation, since a
	        // restored list already holds it. The intent must supply a non-null list.
	        if (((dataList.size() >= 50) || isSearchGrid) && !fromUserBookmark) {
	        	GigData extra = new GigData();
	        	extra.setId("-1");
	        	dataList.add(extra);
	        }
	        
	        if (isSearchGrid) {
	        	query = intent.getStringExtra("intent_arg_query");
	        }
	    } else {
	    	dataList = savedInstanceState.getParcelableArrayList("data_list");
	    	page = savedInstanceState.getInt("page");
	    	position = savedInstanceState.getInt("pos");
	    	catId = savedInstanceState.getString("cat_id");
	    	orderBy = savedInstanceState.getInt("order_by");
	    	isSearchGrid = savedInstanceState.getBoolean("is_search_grid");
	    	if (isSearchGrid) {
	    		query = savedInstanceState.getString("query_word");
	    	}
	    	
	    	fromUserBookmark = savedInstanceState.getBoolean("from_user_bookmark");
	    }
	    
	    fontSizeLayout = (RelativeLayout) findViewById(R.id.ArticleFontSizeInclude);
	    // Stored size defaults to 20, and the seek bar shows it offset by 10, so 20 becomes
	    // progress 10. onProgressChanged reverses the offset.
	    fontSize = preferences.getInt("webview_font_size", 20);
	    fontSizeSeekBar = (SeekBar) fontSizeLayout.findViewById(R.id.FontSizeSeekBar);
	    fontSizeSeekBar.setOnSeekBarChangeListener(this);
	    int progress = fontSize - 10;
	    fontSizeSeekBar.setProgress(progress);
	    fontSizeLayout.setVisibility(RelativeLayout.INVISIBLE);
	    
		pagerAdapter = new ArticlePagerAdapter(this, getSupportFragmentManager());
		articlePager = (ViewPager) findViewById(R.id.ArticleViewPager);
		articlePager.setAdapter(pagerAdapter);
		// The page listener is set after this call, so no onPageSelected fires for the first page;
		// trackCurrentPage is called by hand below instead.
		articlePager.setCurrentItem(position);
		articlePager.setOnPageChangeListener(this);
		// Two pages on each side stay attached as pager children; these are the views whose font
		// size onStopTrackingTouch updates.
		articlePager.setOffscreenPageLimit(2);
        
		trackCurrentPage();
        
        // Fades from full to zero alpha over the system short animation time; callers set a 5000
        // ms start offset so the panel stays up for five seconds first.
        fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        fadeAnimation.setAnimationListener(this);
        
	    adLayout = (LinearLayout) findViewById(R.id.AdLayout);
	    
        adView = new AdView(this);
        adView.setAdUnitId(apiClient.authorAdUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);
        adLayout.addView(adView);
        
        adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gigarticle, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
        // The ad view is destroyed first; then pending requests tagged with the category are
        // cancelled so no listener runs on a dead activity.
        adView.destroy();
		super.onDestroy();
		if (catId != null) {
			ImageLoaderManager.getInstance(this).cancelAll(catId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Up behaves like back, returning the bookmark list to the caller first.
		if (id == android.R.id.home) {
			returnBookmarkResult();
			finish();
		} else if (id == R.id.action_share) {
			// Sharing is skipped for the placeholder entry; otherwise the title and article link
			// go into a chooser on separate lines.
			String gigId = dataList.get(position).getId();
        	if (!gigId.equals("-1")) {
            	String accountId = getAccountId();
            	apiClient.trackEvent("ui_action", "share_item", gigId + "_" + accountId, 0L);
        		String shareLink = String.format(apiClient.articleUrlFormat, gigId);
				String title = dataList.get(position).getTitle();
				Intent sendIntent = new Intent();
	            sendIntent.setAction(Intent.ACTION_SEND);
	            sendIntent.setType("text/plain"); 
	            String text = title + "\n" + shareLink;
	            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
	            startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share)));
        	}
		} else if (id == R.id.action_fontsize) {
			// Toggles the font panel; hiding it also clears any pending fade.
			if (fontSizeLayout.isShown()) {
				fontSizeLayout.clearAnimation();
				fontSizeLayout.setVisibility(RelativeLayout.INVISIBLE);
			} else {
				fontSizeLayout.setVisibility(RelativeLayout.VISIBLE);
				// The fade is reset and delayed 5000 ms, so the panel disappears by itself five
				// seconds after being shown.
				fadeAnimation.reset();
				fadeAnimation.setStartOffset(5000L);
				fontSizeLayout.startAnimation(fadeAnimation);
			}
		} else if (id == R.id.action_bookmark) {
			// In a bookmark list the entry's flag decides between remove and add, and entries that
			// are not GigBookmarkData are ignored; elsewhere the action always adds.
			GigData data = dataList.get(position);
			String gigId = data.getId();
			if (fromUserBookmark) {
				if (data instanceof GigBookmarkData) {
					GigBookmarkData bookmarkData = (GigBookmarkData) data;
					boolean bookmarked = bookmarkData.isBookmarked();
					if (bookmarked) {
						removeBookmark(gigId);
					} else {
						addBookmark(gigId);
					}
				}
			} else {
				addBookmark(gigId);
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Do nothing.
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Redrawing the menu lets onPrepareOptionsMenu show the bookmark state of the new entry.
		this.position = position;
		trackCurrentPage();
		supportInvalidateOptionsMenu();
	}
	
	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The bookmark item shows only for a valid account, with a filled icon when the entry is a
		// GigBookmarkData marked as bookmarked.
		MenuItem m = menu.findItem(R.id.action_bookmark);
		if (m != null) {
			if (hasValidAccount()) {
				GigData data = dataList.get(position);
				if (data instanceof GigBookmarkData) {
					GigBookmarkData bookmarkData = (GigBookmarkData) data;
					boolean bookmarked = bookmarkData.isBookmarked();
					int resId = bookmarked ? R.drawable.ic_action_bookmark_fill 
							: R.drawable.ic_action_bookmark;
					m.setIcon(resId);
				} else {
					m.setIcon(R.drawable.ic_action_bookmark);
				}
	        	m.setVisible(true);
			} else {
				m.setVisible(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Inverse of the offset in onCreate: progress 10 gives size 20.
		fontSize = progress + 10;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match those read in onCreate; the query is saved only for search lists, as onCreate
		// reads it only then.
		outState.putParcelableArrayList("data_list", dataList);
		outState.putInt("page", page);
		outState.putInt("pos", position);
		outState.putString("cat_id", catId);
		outState.putInt("order_by", orderBy);
		outState.putBoolean("is_search_grid", isSearchGrid);
    	if (isSearchGrid) {
    		outState.putString("query_word", query);
    	}
		outState.putBoolean("from_user_bookmark", fromUserBookmark);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the pending fade so the panel stays visible while the user drags.
		fadeAnimation.cancel();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saves the size, then applies it to the WebView in each attached pager child; every child
		// must contain ArticleWebview. The fade restarts afterwards so the panel hides five
		// seconds after the drag ends.
		preferences.edit().putInt("webview_font_size", fontSize).commit();
		if (articlePager != null) {
			int childCount = articlePager.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = articlePager.getChildAt(i);
				if (childView != null) {
					WebView webView = (WebView) childView.findViewById(R.id.ArticleWebview);
					WebSettings settings = webView.getSettings();
					settings.setDefaultFontSize(fontSize);
					childView.invalidate();
				}
			}
		}
		
		fadeAnimation.reset();
		fadeAnimation.setStartOffset(5000L);
		fontSizeLayout.startAnimation(fadeAnimation);
	}
}
