package com.solvelin.superbaby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.localimage.UploadImageService;
import com.solvelin.superbaby.mybaby.MyBabyActivity;
import com.solvelin.superbaby.service.LoadDataService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base and helpers of the job tests: the backend's replacement as proxy (started before each test, stopped after), the
 * data a job needs on it, the account kept the way LoginActivity keeps it, opening the app's screens, running the
 * services they start, idling the main looper, and the visible screen as text.
 */
public abstract class Screen {

    private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** The backend's replacement of the running test. */
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = startServer();
        signPackage();
    }

    /** Cancels the app's pending requests first, so no reply of this test is delivered into the next one. */
    @After
    public void stopBackend() {
        ImageLoaderManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        server.stop();
    }

    /** Starts the backend's replacement and points every http:// URL of the app at it; forgets an earlier test's screens and services. */
    public static BackendServer startServer() throws Exception {
        SERVICES.clear();
        OPENED.clear();
        BackendServer server = new BackendServer();
        server.start();
        server.useAsProxy();
        return server;
    }

    /** A device signs every installed app; the host doesn't: give the app's package a signature (LoginActivity reads it). */
    public static void signPackage() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
    }

    /** Adds the user on the server (name@mail.example, password secret1) and keeps their account on the device. */
    public static Store.User saveAccount(BackendServer server, String name) {
        Store.User u;
        synchronized (server.store) {
            u = server.store.addUser(name, name + "@mail.example", "secret1");
        }
        storeAccount(u);
        return u;
    }

    /** The account as LoginActivity keeps it after a login (prefs solvelin_cfg), left for the app to log in again. */
    public static void storeAccount(Store.User u) {
        RuntimeEnvironment.getApplication().getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE).edit()
                .putString("account_id", String.valueOf(u.uid)).putString("account_name", u.username)
                .putString("password", u.unum).putInt("login_state", 1).putBoolean("is_login", false).commit();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The region as the home's region dialog stores it (prefs user_province). */
    public static void province(String province) {
        prefs().edit().putString("user_province", province).commit();
    }

    /** A baby of the user's (the user as its parent), as POST /babyprofile leaves it. */
    public static Store.Baby seedBaby(BackendServer server, Store.User u, String name, String birthday) {
        synchronized (server.store) {
            Store.Baby b = new Store.Baby();
            b.id = server.store.next("bid");
            b.uid = u.uid;
            b.name = name;
            b.birthday = birthday;
            b.gender = "2";
            b.code = "C" + b.id + "X";
            server.store.babies.put(b.id, b);
            server.store.addRelation(u.uid, b.id, 1, "mother");
            return b;
        }
    }

    /** A thread by the author in the forum, with its first post. */
    public static Store.ForumThread addThread(BackendServer server, Store.User author, int fid, String subject, String message) {
        synchronized (server.store) {
            Store.ForumThread t = new Store.ForumThread();
            t.tid = server.store.next("tid");
            t.fid = fid;
            t.subject = subject;
            t.author = author.username;
            t.authorid = author.uid;
            t.dateline = Store.now();
            server.store.threads.put(t.tid, t);
            Store.Post p = addPost(server, t, author, message);
            p.subject = subject;
            return t;
        }
    }

    /** A post by the author at the end of the thread. */
    public static Store.Post addPost(BackendServer server, Store.ForumThread t, Store.User author, String message) {
        synchronized (server.store) {
            Store.Post p = new Store.Post();
            p.pid = server.store.next("pid");
            p.tid = t.tid;
            p.fid = t.fid;
            p.author = author.username;
            p.authorid = author.uid;
            p.message = message;
            p.dateline = Store.now();
            t.posts.add(p);
            t.lastpost = p.dateline;
            t.lastposter = author.username;
            server.store.posts.put(p.pid, p);
            return p;
        }
    }

    /**
     * A photo in the phone's gallery (an 800x600 PNG in the media store, its content registered with the resolver), as
     * the gallery's pick answers with: returns the picked photo's content URI.
     */
    public static android.net.Uri galleryPhoto() throws java.io.IOException {
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.rgb(200, 120, 40));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        java.io.File photoFile = java.io.File.createTempFile("IMG_0042", ".png");
        photoFile.deleteOnExit();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photoFile)) {
            out.write(png.toByteArray());
        }
        // The phone's media store row of the picked photo: its file's path (the content itself is registered as a stream).
        com.solvelin.localimage.PhoneMedia.install().addFile(photoFile, 1000);
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/42");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        return picked;
    }

    /** Picks the photo in the avatar editor shown on the screen (its select button, then the gallery) and confirms its crop. */
    public static void pickAvatar(FragmentActivity activity, android.net.Uri photo) throws InterruptedException {
        activity.findViewById(R.id.AvatarSelectBtn).performClick();
        settle(300);
        ListView options = ((AlertDialog) dialog(activity, "dlg_tag_select_photo")).getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);
        settle(300);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        settle(500);
        confirm(activity, "dlg_tag_crop_photo");
    }

    /** Idles the paused main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Idles the main looper for a while, letting requests in flight come back. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Under Robolectric a startService() is only recorded: runs the app's own services started so far as the system
     * would (one instance per service, kept while the test runs). Other started services stay recorded.
     */
    public static void runServices() {
        Intent intent;
        List<Intent> others = new ArrayList<Intent>();
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            Class<? extends Service> type = cls.equals(LoadDataService.class.getName()) ? LoadDataService.class
                    : cls.equals(UploadImageService.class.getName()) ? UploadImageService.class : null;
            if (type == null) {
                others.add(intent);
                continue;
            }
            ServiceController<? extends Service> c = SERVICES.get(type);
            if (c == null) {
                c = Robolectric.buildService(type, intent).create();
                SERVICES.put(type, c);
            }
            c.withIntent(intent).startCommand(0, 1);
        }
        for (Intent other : others) {
            RuntimeEnvironment.getApplication().startService(other);
        }
    }

    /** idleUntil, with the started services run meanwhile. */
    public static void runServicesUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        idleUntil(() -> {
            runServices();
            return cond.getAsBoolean();
        }, timeoutMs);
    }

    /** settle, with the started services run meanwhile. */
    public static void runServicesFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            runServices();
            settle(20);
        }
    }

    /** Closes the screens and services this test started, last first (their receivers leave the process-wide broadcast manager). */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        OPENED.clear();
        for (ServiceController<? extends Service> c : SERVICES.values()) {
            c.destroy();
        }
        SERVICES.clear();
    }

    /** Starts a screen with the intent another screen sent, as the system would. */
    public static <T extends Activity> ActivityController<T> startController(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return startController(type, intent).get();
    }

    /** The screen the activity started last, which must be of this type. */
    public static Intent nextIntent(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen the activity started last, which must be of this type. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        return start(type, nextIntent(from, type));
    }

    /** Taps the button with this tag (the home's feature buttons) and returns the screen it starts, of this type. */
    public static Intent tapIntent(Activity from, String tag, Class<? extends Activity> next) {
        from.getWindow().getDecorView().findViewWithTag(tag).performClick();
        return nextIntent(from, next);
    }

    /** Taps the button with this tag (the home's feature buttons) and opens the screen it starts. */
    public static <T extends Activity> T tap(Activity from, String tag, Class<T> next) {
        return start(next, tapIntent(from, tag, next));
    }

    /** Opens the app from the launcher, as a user does. */
    public static ActivityController<SuperBabyActivity> launcher() {
        return startController(SuperBabyActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static SuperBabyActivity launch() {
        return launcher().get();
    }

    /** Opens the app from the launcher and waits, its services run, until the home shows the text (e.g. the user's name). */
    public static SuperBabyActivity home(String shows) throws InterruptedException {
        SuperBabyActivity home = launch();
        runServicesUntil(() -> dump(home).contains(shows), 15000);
        return home;
    }

    /** Taps the baby at this position of the home list and opens the screen it starts. */
    public static MyBabyActivity openBaby(SuperBabyActivity home, int pos) {
        ListView list = (ListView) home.findViewById(R.id.list_view_babies);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return start(MyBabyActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Opens the home screen, then the screen of the first baby, whose name is given. */
    public static MyBabyActivity openFirstBaby(String babyName) throws InterruptedException {
        MyBabyActivity baby = openBaby(home(babyName), 0);
        runServicesFor(300);
        return baby;
    }

    /** Taps the tab with this label (of the screen's IncludeViewPagerTabLayout). */
    public static void openTab(Activity activity, String label) throws InterruptedException {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.IncludeViewPagerTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (label.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                runServicesFor(300);
                return;
            }
        }
        throw new AssertionError("no tab " + label + " in\n" + dump(activity));
    }

    /** The options menu, from the framework or from the support Toolbar. */
    public static Menu menu(Activity activity) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        if (menu != null && menu.size() > 0) {
            return menu;
        }
        Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
        return toolbar != null ? toolbar.getMenu() : menu;
    }

    /** Picks a visible item of the options menu, as a tap on it does; fails when it is hidden. */
    public static void tapMenu(Activity activity, int itemId) {
        activity.invalidateOptionsMenu();
        Menu menu = menu(activity);
        MenuItem item = menu.findItem(itemId);
        if (item == null || !item.isVisible()) {
            throw new AssertionError("menu item not shown: " + dump(activity));
        }
        menu.performIdentifierAction(itemId, 0);
    }

    /** The dialog fragment shown under this tag (null when there is none). */
    public static Dialog dialog(FragmentManager fragments, String tag) {
        DialogFragment f = (DialogFragment) fragments.findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }

    public static Dialog dialog(FragmentActivity activity, String tag) {
        return dialog(activity.getSupportFragmentManager(), tag);
    }

    /** Presses the positive button of the alert dialog. */
    public static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Presses the positive button of the dialog fragment shown under this tag. */
    public static void confirm(FragmentActivity activity, String tag) {
        confirm(dialog(activity, tag));
    }

    /** Clicks the item with this text in the popup list (a PopupMenu) now shown over the app. */
    @SuppressWarnings("unchecked")
    public static void clickPopupItem(String text) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new ArrayList<View>((List<View>) views.get(instance))) {
            ListView list = find(root, ListView.class);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof MenuItem && text.contentEquals(((MenuItem) item).getTitle())) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    /** Clicks the first clickable view holding the shown text (the list row or tab that carries it). */
    public static void click(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.isClickable()) {
            if (!(view.getParent() instanceof View)) {
                throw new AssertionError("\"" + text + "\" can't be clicked");
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps a post author's name, then Add friend on the member profile it opens; waits for the request on the server. */
    protected void addFriendOnAuthorsProfile(FragmentActivity screen, String author, int from, int to) throws InterruptedException {
        click(screen, author);
        runServicesUntil(() -> dump(screen).contains("#tv_name \"Name: " + author + "\""), 15000);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_member_profile_add_friend, 0);
        settle(300);
        confirm(screen, "dlgtag_add_friend");
        runServicesUntil(() -> {
            synchronized (server.store) {
                return server.store.link(from, to, "request") != null;
            }
        }, 15000);
    }

    /** The first shown view of this type inside the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView whose text is exactly this, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a view tree's visible views, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        texts(view, sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The dialog's visible texts (title, message, buttons). */
    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** What the screen shows: its views as text (dump) and the HTML its visible WebViews hold. */
    public static String shown(Activity activity) {
        StringBuilder sb = new StringBuilder(dump(activity));
        webText(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The HTML the visible WebViews inside this view hold. */
    public static String webText(View view) {
        StringBuilder sb = new StringBuilder();
        webText(view, sb);
        return sb.toString();
    }

    private static void webText(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            if (web.getLastLoadDataWithBaseURL() != null) {
                sb.append(web.getLastLoadDataWithBaseURL().data).append('\n');
            } else if (web.getLastLoadData() != null) {
                sb.append(web.getLastLoadData().data).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webText(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The visible views, one a line, indented by depth: class, #id and quoted text. */
    public static String dump(Activity activity) {
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), 0, sb);
        Menu menu = menu(activity);
        if (menu != null) {
            sb.append("menu:");
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    sb.append(" [").append(item.getTitle()).append(']');
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /** The dialogs showing over the screen, as {@link #dump(Activity)} shows views. */
    public static String dumpDialogs() {
        StringBuilder sb = new StringBuilder();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                sb.append("dialog:\n");
                dump(dialog.getWindow().getDecorView(), 1, sb);
            }
        }
        return sb.toString();
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
