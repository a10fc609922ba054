package com.soltarex.android.CISK.SchoolApp;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashScreenShowsItsLayoutThenTheLoginScreen() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView logo = (ImageView) root.getChildAt(0);
        assertEquals(R.drawable.logo_city, shadowOf(logo.getDrawable()).getCreatedFromResId());
        next(splash, LoginScreen.class); // a new device goes on to the login screen
    }
}
