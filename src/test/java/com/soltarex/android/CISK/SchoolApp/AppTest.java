package com.soltarex.android.CISK.SchoolApp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.soltarex.android.CISK.SchoolApp.utils.Const;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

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
}
