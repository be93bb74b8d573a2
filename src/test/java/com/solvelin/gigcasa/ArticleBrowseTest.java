package com.solvelin.gigcasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;

import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The article reader's home, its search with recent suggestions, and its settings and about. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticleBrowseTest extends Screen {

    /** Home's news button opens the reader; its "More" tab lists the categories; one shows its articles only. */
    @Test
    public void browsesArticlesByCategory() throws Exception {
        ActivityController<GigcasaActivity> reader = openReader();
        GigcasaActivity gig = reader.get();
        Screen.idleUntil(() -> Screen.dump(gig).contains("Fever in children"), 10000);
        // a row's summary is the article's plain text
        assertTrue(Screen.dump(gig), Screen.dump(gig).contains("#GridItemSummaryTextView \"Fever in children. Practical advice for parents & carers, reviewed by Dr. Amy Chan.\""));

        Screen.click(gig, "More");
        Screen.idleUntil(() -> Screen.findText(gig.getWindow().getDecorView(), "Health") != null, 10000);
        Screen.click(gig, "Health");
        Screen.idleUntil(() -> gig.getSupportFragmentManager().findFragmentByTag("grid_fragment") != null
                && Screen.texts(gig.getSupportFragmentManager().findFragmentByTag("grid_fragment").getView()).contains("Teething: signs and relief"), 10000);
        String screen = Screen.texts(gig.getSupportFragmentManager().findFragmentByTag("grid_fragment").getView());
        assertTrue(screen, screen.contains("Health"));
        assertTrue(screen, screen.contains("Fever in children"));
        assertFalse(screen, screen.contains("Picky eaters"));
    }

    /** A reader restored by the system after its process died while the categories were loading loads them again. */
    @Test
    public void restoredReaderLoadsItsCategories() throws Exception {
        SuperBabyActivity home = Screen.launch();
        Screen.settle(300);
        Intent intent = Screen.tapIntent(home, "btn_tag_news", GigcasaActivity.class);
        ActivityController<GigcasaActivity> killed = Robolectric.buildActivity(GigcasaActivity.class, intent).setup();
        Bundle saved = new Bundle();
        killed.pause().saveInstanceState(saved).stop();

        GigcasaActivity gig = Robolectric.buildActivity(GigcasaActivity.class, intent).setup(saved).get();
        Screen.idleUntil(() -> Screen.dump(gig).contains("Fever in children"), 10000);
    }

    /** Pulling the home list to refresh and scrolling it while the new page loads brings the articles back. */
    @Test
    public void refreshesTheListWhileScrolling() throws Exception {
        GigcasaActivity gig = openReader().get();
        Screen.idleUntil(() -> Screen.dump(gig).contains("Fever in children"), 10000);
        GridFragment list = (GridFragment) ((TabbedContentFragment) gig.getSupportFragmentManager().findFragmentByTag("content_fragment")).currentFragment;

        list.onRefresh();
        Screen.find(list.getView(), android.support.v7.widget.RecyclerView.class).scrollBy(0, 2000);
        Screen.idleUntil(() -> Screen.texts(list.getView()).contains("Fever in children"), 10000);
    }

    /** A query typed into the toolbar's search comes back as a search, shows the matching articles and is kept as a suggestion. */
    @Test
    public void searchesArticlesAndKeepsTheQuery() throws Exception {
        // A device creates the manifest's providers when the app's process starts; Robolectric only on first use.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.solvelin.superbaby.SuperbabySuggestionProvider").release();
        ActivityController<GigcasaActivity> reader = openReader();
        GigcasaActivity gig = reader.get();
        Screen.idleUntil(() -> Screen.dump(gig).contains("Fever in children"), 10000);

        // The platform's search dialog (SearchManager has no searchables under Robolectric) hands the typed query
        // back to the searchable activity as ACTION_SEARCH.
        Intent query = new Intent(Intent.ACTION_SEARCH).setClass(gig, GigcasaActivity.class).putExtra(SearchManager.QUERY, "sleep");
        reader.pause();
        reader.newIntent(query).resume();

        Screen.idleUntil(() -> gig.getSupportFragmentManager().findFragmentByTag("grid_fragment") != null
                && Screen.texts(gig.getSupportFragmentManager().findFragmentByTag("grid_fragment").getView()).contains("Safe sleep for babies"), 10000);
        String screen = Screen.texts(gig.getSupportFragmentManager().findFragmentByTag("grid_fragment").getView());
        assertFalse(screen, screen.contains("Fever in children"));

        Screen.settle(300);
        Cursor c = gig.getContentResolver().query(Uri.parse(
                "content://com.solvelin.superbaby.SuperbabySuggestionProvider/search_suggest_query"), null, null, new String[] {"sl"}, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        assertEquals("sleep", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        c.close();
    }

    /** Settings (clearing the search history) and the about dialog open from the toolbar's menu. */
    @Test
    public void opensSettingsAndAbout() throws Exception {
        GigcasaActivity gig = openReader().get();
        Screen.idleUntil(() -> Screen.dump(gig).contains("Fever in children"), 10000);
        Toolbar toolbar = (Toolbar) gig.findViewById(R.id.IncludeViewPagerToolbar);

        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        GigSettingsActivity settings = Screen.startNext(gig, GigSettingsActivity.class);
        assertNotNull(settings.findPreference("key_clear_search_history"));

        toolbar.getMenu().performIdentifierAction(R.id.action_about, 0);
        Screen.settle(300);
        DialogFragment about = (DialogFragment) gig.getSupportFragmentManager().findFragmentByTag("about_dialog");
        assertNotNull(about);
        assertTrue(about.getDialog().isShowing());
    }

    private ActivityController<GigcasaActivity> openReader() throws Exception {
        SuperBabyActivity home = Screen.launch();
        Screen.settle(300);
        return Screen.startController(GigcasaActivity.class, Screen.tapIntent(home, "btn_tag_news", GigcasaActivity.class));
    }
}
