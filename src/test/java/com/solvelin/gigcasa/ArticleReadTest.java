package com.solvelin.gigcasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import com.solvelin.backend.Store;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.imagepager.ImagePagerActivity;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Reading an article from the reader's list, sharing it, its images and its author; and paging on past the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArticleReadTest extends Screen {

    /** A logged-in reader opens an article from the list, reads it, shares it, bookmarks it and changes the font size. */
    @Test
    public void readsSharesAndBookmarksAnArticle() throws Exception {
        // Logged in before, as LoginActivity stores it; the app logs in again with the stored token.
        Store.User amy = Screen.saveAccount(server, "amy");
        GigArticleActivity reader = openArticle("Fever in children", "amy");
        WebView page = articlePage(reader, "111");
        Screen.idleUntil(() -> html(page).contains("<h1>Fever in children</h1>"), 10000);
        assertTrue(html(page), html(page).contains("Dr. Amy Chan") && html(page).contains(">Health, Wellbeing</span>"));
        Screen.idleUntil(() -> reader.hasValidAccount(), 10000);

        shadowOf(reader).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Fever in children\nhttp://www.parenting.example/articles/111", share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(Screen.menu(reader).findItem(R.id.action_bookmark).isVisible());
        shadowOf(reader).clickMenuItem(R.id.action_bookmark);
        Screen.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(reader.getString(R.string.text_toast_bookmark_success), ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertTrue(server.store.bookmarks.contains(amy.uid + ":111"));
        }

        shadowOf(reader).clickMenuItem(R.id.action_fontsize);
        SeekBar size = (SeekBar) reader.findViewById(R.id.FontSizeSeekBar);
        assertTrue(size.isShown());
        size.setProgress(15);
        reader.onStopTrackingTouch(size);
        assertEquals(25, page.getSettings().getDefaultFontSize());
        assertEquals(25, PreferenceManager.getDefaultSharedPreferences(reader).getInt("webview_font_size", 0));
    }

    /** The article's links: the Facebook button shares it, a picture opens the image pager, the author's name the author page. */
    @Test
    public void followsTheArticlesLinks() throws Exception {
        GigArticleActivity reader = openArticle("Picky eaters", null);
        WebView page = articlePage(reader, "110");
        Screen.idleUntil(() -> html(page).contains("<h1>Picky eaters</h1>"), 10000);
        WebViewClient links = shadowOf(page).getWebViewClient();

        // No Facebook app on this device, so the web sharer opens.
        links.shouldOverrideUrlLoading(page, "facebook:Share");
        Intent fb = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + android.net.Uri.encode(
                "Picky eaters http://www.parenting.example/articles/110"), fb.getDataString());

        links.shouldOverrideUrlLoading(page, "http://cdn.site.example/img/article/110.jpg");
        ImagePagerActivity pager = Screen.startNext(reader, ImagePagerActivity.class);
        assertTrue(Screen.dump(pager), Screen.dump(pager).contains("\"1 / 1\""));

        assertTrue(html(page).contains("href=\"author: 2\""));
        links.shouldOverrideUrlLoading(page, "author: 2");
        SourceActivity source = Screen.startNext(reader, SourceActivity.class);
        Screen.idleUntil(() -> Screen.dump(source).contains("Father of two, writes about family life."), 10000);
        assertTrue(Screen.dump(source), Screen.dump(source).contains("\"Ben Lee\""));
    }

    /** Reading on past the last article of a full page (50) of the Popular tab loads its next page, by views, into the reader. */
    @Test
    public void readsOnIntoTheNextPage() throws Exception {
        SuperBabyActivity home = Screen.launch();
        Screen.settle(300);
        GigcasaActivity gig = Screen.tap(home, "btn_tag_news", GigcasaActivity.class);
        Screen.idleUntil(() -> Screen.findText(gig.getWindow().getDecorView(), "Fever in children") != null, 10000);
        Screen.openTab(gig, gig.getString(R.string.text_cat_hot));
        // the most read article, old enough not to be among the first rows of the latest tab
        Screen.idleUntil(() -> Screen.findText(gig.getWindow().getDecorView(), "Car seats before school") != null, 10000);
        Screen.click(gig, "Car seats before school");
        GigArticleActivity reader = Screen.startNext(gig, GigArticleActivity.class);
        ViewPager pager = (ViewPager) reader.findViewById(R.id.ArticleViewPager);
        assertEquals(51, pager.getAdapter().getCount());
        pager.setCurrentItem(49, false);
        Screen.idleUntil(() -> pager.getAdapter().getCount() == 60, 10000);
        java.util.Set<String> ids = new java.util.HashSet<String>();
        for (GigData d : reader.dataList) ids.add(d.getId());
        assertEquals(60, ids.size()); // the date order's page 2 would repeat articles of this page 1 and leave others out
    }

    /** Home, its news button, then the article with this title; with a user, once home shows them logged in. */
    private GigArticleActivity openArticle(String title, String user) throws Exception {
        SuperBabyActivity home = Screen.launch();
        Screen.settle(300);
        if (user != null) {
            Screen.idleUntil(() -> Screen.dump(home).contains(user), 10000);
        }
        GigcasaActivity gig = Screen.tap(home, "btn_tag_news", GigcasaActivity.class);
        Screen.idleUntil(() -> Screen.findText(gig.getWindow().getDecorView(), title) != null, 10000);
        Screen.click(gig, title);
        return Screen.startNext(gig, GigArticleActivity.class);
    }

    /** The page of the pager showing this article. */
    private static WebView articlePage(GigArticleActivity reader, String id) throws Exception {
        for (android.support.v4.app.Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleFragment && id.equals(((ArticleFragment) f).getArticleId()) && f.getView() != null) {
                return (WebView) f.getView().findViewById(R.id.ArticleWebview);
            }
        }
        throw new AssertionError("article " + id + " not shown");
    }

    private static String html(WebView page) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(page).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }
}
