package com.soltarex.android.CISK.SchoolApp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.soltarex.android.CISK.SchoolApp.utils.Const;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server, points the app at it and drives the app's screens from SplashScreen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static StubServer server;
    static final Map<Field, Object> initial = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        server.reset();
        server.useAsProxy();
        resetStatics(Util.class);
        Const.APPLICATION_HOST_URL = "http://schoolapp.example/api";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // Robolectric's networks have no type name, which SplashScreen reads
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
    }

    /** Util's statics outlive a test in Robolectric's class loader: give each test their first values. */
    static void resetStatics(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            if (!initial.containsKey(f)) initial.put(f, f.get(null));
            Object v = initial.get(f);
            if (v instanceof ArrayList) v = new ArrayList<>();
            else if (v instanceof String[]) v = new String[((String[]) v).length];
            f.set(null, v);
        }
    }

    /** Runs the main looper until the condition holds (background work such as HTTP goes on meanwhile). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the activity starts another one, then starts that one (with its intent) and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        org.junit.Assert.assertEquals(expected.getName(), started[0].getComponent().getClassName());
        while (shadowOf(from).getNextStartedActivity() != null) ; // a screen may start its successor twice
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Starts the app at SplashScreen (a new device) and waits for the login screen. */
    static LoginScreen startOnNewDevice() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return next(splash, LoginScreen.class);
    }

    /** Logs in from the app's start, as a user does, and returns the dashboard that the splash opens. */
    static <T extends Activity> T login(String user, String password, Class<T> dashboard) throws Exception {
        LoginScreen login = startOnNewDevice();
        ((EditText) login.findViewById(R.id.edtUserNameLogInActivity)).setText(user);
        ((EditText) login.findViewById(R.id.edtPasswordLogInActivity)).setText(password);
        login.findViewById(R.id.btnSignUp).performClick();
        return next(next(login, SplashScreen.class), dashboard);
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------- helpers shared by the test classes ----------

    /** Taps a dashboard tile and returns the screen it opens. */
    static <T extends Activity> T open(Activity dashboard, int tile, Class<T> screen) throws Exception {
        dashboard.findViewById(tile).performClick();
        return next(dashboard, screen);
    }

    /** Taps a drawer item and returns the screen it opens. */
    static <T extends Activity> T fromDrawer(Activity screen, String title, Class<T> expected) throws Exception {
        tapDrawer(screen, title);
        return next(screen, expected);
    }

    /** Taps the drawer item with this title (the drawer menu comes from GetMobileMenu). */
    static void tapDrawer(Activity screen, String title) throws Exception {
        ExpandableListView menu = (ExpandableListView) screen.findViewById(R.id.navigationmenu);
        int[] at = new int[2];
        waitFor("drawer item " + title, () -> {
            ExpandableListAdapter a = menu.getExpandableListAdapter();
            for (at[0] = 0; a != null && at[0] < a.getGroupCount(); at[0]++)
                for (at[1] = 0; at[1] < a.getChildrenCount(at[0]); at[1]++)
                    if (title.equals(a.getChild(at[0], at[1]))) return true;
            return false;
        });
        View item = menu.getExpandableListAdapter().getChildView(at[0], at[1], false, null, menu);
        menu.performItemClick(item, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1])), 0);
    }

    /** The text of a TextView in an Activity, Dialog or View. */
    static String text(Object root, int id) {
        TextView t = (TextView) (root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id));
        return t.getText().toString();
    }

    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** A row of the screen's R.id.listview. */
    static View row(Activity a, int position) {
        return row((ListView) a.findViewById(R.id.listview), position);
    }

    /** Picks a class in the screen's class dialog (spi_arr3). */
    static void pickClass(Activity a, String name) {
        a.findViewById(R.id.spi_arr3).performClick();
        ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listsenddigital);
        for (int i = 0; i < classes.getAdapter().getCount(); i++) {
            View v = classes.getAdapter().getView(i, null, classes);
            if (text(v, R.id.classn).equals(name)) classes.performItemClick(v, i, i);
        }
    }

    /** Types into the toolbar search (the screen's own menu, as the toolbar creates it). */
    static void search(Activity a, String query) {
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery(query, false);
    }

    /** Pulls the screen's list to refresh. */
    static void refresh(Activity a) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    static void assertNoRecord(final Activity a) throws Exception {
        waitFor("NO RECORD FOUND", () -> a.findViewById(R.id.textView1).getVisibility() == View.VISIBLE
                && text(a, R.id.textView1).equals("NO RECORD FOUND "));
        org.junit.Assert.assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
    }

    /** The last dialog shown that holds this view (progress dialogs come and go between). */
    static Dialog dialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).findViewById(viewId) != null) return shown.get(i);
        throw new AssertionError("no dialog with view " + viewId);
    }

    /** The message as the details screen's WebView got it. */
    static String message(Activity a) {
        return new String(Base64.decode(shadowOf((WebView) a.findViewById(R.id.webMsg)).getLastLoadData().data, Base64.DEFAULT));
    }

    static byte[] jpeg(int width, int height, File file) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Files.readAllBytes(file.toPath());
    }

    /** Asks the stand-in directly (what the server holds): the payload inside the reply envelope, backslashes dropped as the app does. */
    static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            String s = in.useDelimiter("\\A").next();
            return s.substring(1, s.length() - 1).replace("\\", "");
        }
    }
}
