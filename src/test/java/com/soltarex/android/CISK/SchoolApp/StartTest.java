/*
 * Checks the splash screen. It verifies the logo in its layout and the hand-over to the login
 * screen on a fresh device, then the alert messages shown when the network drops or the service
 * cannot be reached. Each test builds the splash activity through its full lifecycle with
 * Robolectric.
 */
package com.soltarex.android.CISK.SchoolApp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltarex.android.CISK.SchoolApp.utils.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashScreenShowsItsLayoutThenTheLoginScreen() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The content frame's first child is the inflated layout root, and the root's first child
        // is the logo image.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView logo = (ImageView) root.getChildAt(0);
        assertEquals(R.drawable.logo_city, shadowOf(logo.getDrawable()).getCreatedFromResId());
        next(splash, LoginScreen.class); // a new device goes on to the login screen
    }

    @Test
    public void networkLostDuringTheSplashWaitShowsTheMessage() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A null active network makes the connectivity check see the device as offline.
        shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        waitFor("message", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Internet Connection not Available..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void mobileDetailsThatCannotReachTheServiceShowTheMessage() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits until the school check has set the host to the server's address, so that swapping
        // it afterwards affects only the requests that follow.
        waitFor("ValidateSchool", () -> server.baseUrl().equals(Const.APPLICATION_HOST_URL));
        Const.APPLICATION_HOST_URL = "http://127.0.0.1:1/api"; // nothing answers there
        waitFor("message", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("We are having difficulty reaching the Server, Please try again..!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No screen is started after the failure.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
