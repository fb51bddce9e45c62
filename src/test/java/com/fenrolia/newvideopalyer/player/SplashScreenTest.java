package com.fenrolia.newvideopalyer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void noFillOpensMainActivity() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        // the spinner was shown, can't be cancelled, and the no-fill answer dismissed it
        assertSame(splash.progressDialog.a, ShadowDialog.getLatestDialog());
        assertEquals("Please wait", splash.progressDialog.a.e.getText().toString());
        assertFalse(shadowOf(splash.progressDialog.a).isCancelable());
        assertFalse(splash.progressDialog.a.isShowing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SplashScreen.adLoaded);
        assertTrue(splash.isFinishing());
    }
}
