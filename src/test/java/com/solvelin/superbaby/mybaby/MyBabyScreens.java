package com.solvelin.superbaby.mybaby;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import android.app.Service;

import com.solvelin.localimage.UploadImageService;
import com.solvelin.superbaby.service.LoadDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers for the "my baby" jobs: a user with a baby on the server, logged in the app's way, and the way there. */
public final class MyBabyScreens {

    private MyBabyScreens() {
    }

    private static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

    /** Starts a screen with the intent another screen sent, as the system would. */
    public static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c.get();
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

    /** Runs the app's own services started so far, as the system would (one instance per service, kept while the test runs). */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            Class<? extends Service> type = cls.equals(LoadDataService.class.getName()) ? LoadDataService.class
                    : cls.equals(UploadImageService.class.getName()) ? UploadImageService.class : null;
            if (type == null) {
                continue;
            }
            ServiceController<? extends Service> c = SERVICES.get(type);
            if (c == null) {
                c = Robolectric.buildService(type, intent).create();
                SERVICES.put(type, c);
            }
            c.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Screen.idleUntil, with the started services run meanwhile. */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        Screen.idleUntil(() -> {
            runServices();
            return cond.getAsBoolean();
        }, timeoutMs);
    }

    /** Screen.settle, with the started services run meanwhile. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            runServices();
            Screen.settle(20);
        }
    }

    /** A user and a baby of theirs (the user as its parent), as POST /babyprofile leaves them. */
    public static Store.Baby seedBaby(BackendServer server, Store.User u, String name, String birthday) {
        synchronized (server.store) {
            Store.Baby b = new Store.Baby();
            b.id = server.store.next("bid");
            b.uid = u.uid;
            b.name = name;
            b.birthday = birthday;
            b.gender = "1";
            b.code = "C" + b.id + "X";
            server.store.babies.put(b.id, b);
            Store.Relation r = new Store.Relation();
            r.id = server.store.next("relation");
            r.uid = u.uid;
            r.bid = b.id;
            r.role = 1;
            r.relation = "mother";
            r.timestamp = Store.epochSeconds();
            server.store.relations.add(r);
            return b;
        }
    }

    /** The account as LoginActivity keeps it after a login (prefs solvelin_cfg), left for the app to log in again. */
    public static void storeAccount(Store.User u) {
        RuntimeEnvironment.getApplication().getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE).edit()
                .putString("account_id", "0").putString("account_name", u.username).putString("password", u.unum)
                .putInt("login_state", 1).putBoolean("is_login", false).commit();
    }

    /** Opens the home screen and waits until the baby list shows the baby's name. */
    public static SuperBabyActivity openHome(String babyName) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SuperBabyActivity home = start(SuperBabyActivity.class, launch);
        idleUntil(() -> Screen.dump(home).contains(babyName), 15000);
        return home;
    }

    /** Opens the home screen, then the screen of the first baby, whose name is given. */
    public static MyBabyActivity openFirstBaby(String babyName) throws Exception {
        MyBabyActivity baby = openBaby(openHome(babyName), 0);
        settle(300);
        return baby;
    }

    /** Taps the tab with this label on the baby's screen. */
    public static void openTab(MyBabyActivity baby, String label) throws Exception {
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) baby.findViewById(R.id.IncludeViewPagerTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (label.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                settle(300);
                return;
            }
        }
        throw new AssertionError("no tab " + label + " in\n" + Screen.dump(baby));
    }

    /** A photo of the baby on the server, as an upload leaves it. */
    public static Store.Photo seedPhoto(BackendServer server, Store.User u, Store.Baby b, String title, String eventAt) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        synchronized (server.store) {
            Store.Photo p = new Store.Photo();
            p.no = server.store.next("photo");
            p.bid = b.id;
            p.uid = u.uid;
            p.token = server.store.token(8);
            p.title = title;
            p.permission = 1;
            p.eventAt = eventAt;
            p.data = out.toByteArray();
            p.width = 40;
            p.height = 30;
            server.store.photos.put(p.no, p);
            return p;
        }
    }

    /** Taps the baby at this position of the home list and opens the screen it starts. */
    public static MyBabyActivity openBaby(SuperBabyActivity home, int pos) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.list_view_babies);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent next = shadowOf(home).getNextStartedActivity();
        return start(MyBabyActivity.class, next);
    }
}
