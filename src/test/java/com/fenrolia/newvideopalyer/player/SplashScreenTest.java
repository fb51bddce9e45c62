/*
 * Drives SplashScreen through a no-fill start, a fill under each ad network and an offline start.
 * In each case it checks the dialog shown, whether MainActivity is started with the splash
 * finishing, and the static ad flags the splash leaves behind for the other screens. Network state
 * is set through the ConnectivityManager shadow before the splash is built, and the ad fill
 * through AdServer.fill.
 */
package com.fenrolia.newvideopalyer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        Phone.reset();
    }

    private static void network(int type, NetworkInfo.State state) {
        // A null state removes that network type's info. CONNECTED maps to the CONNECTED detailed
        // state, and any other state maps to CONNECTING.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = state == null ? null : ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.CONNECTING, type, 0, true, state);
        shadowOf(cm).setNetworkInfo(type, info);
    }

    private static void assertOpensMain(SplashScreen splash) {
        // Opening Main must come with finish, so the splash isn't left in the back stack.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noFillOpensMainActivity() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // the spinner was shown, can't be cancelled, and the no-fill answer dismissed it
        assertSame(splash.progressDialog.a, ShadowDialog.getLatestDialog());
        assertEquals("Please wait", splash.progressDialog.a.e.getText().toString());
        assertFalse(shadowOf(splash.progressDialog.a).isCancelable());
        assertFalse(splash.progressDialog.a.isShowing());
        assertOpensMain(splash);
        // With no fill the splash still opens Main but leaves adLoaded false, so later screens
        // have no ad to show.
        assertFalse(SplashScreen.adLoaded);
    }

    @Test
    public void aFillOfEitherNetworkOpensMainActivityAndShowsTheAd() {
        // With a fill the splash shows its interstitial, so adLoaded is true while the
        // interstitial itself no longer reports loaded.
        AdServer.fill("ad");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertOpensMain(splash);
        assertTrue(SplashScreen.adLoaded);
        assertFalse(SplashScreen.interstitialAd.isAdLoaded());

        SplashScreen.adNetwork = "admob";
        // adLoaded is static and still true from the run above, so it is cleared by hand to see
        // the "admob" run set it again.
        SplashScreen.adLoaded = false;
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertOpensMain(splash);
        assertTrue(SplashScreen.adLoaded);
        assertFalse(SplashScreen.admobInterstitial.isLoaded());

        AdServer.fill(null);
        // Starting with adFailed at 2, a start with no fill leaves it at 1, so a failed splash
        // load puts the pacing count back to its start.
        SplashScreen.adFailed = 2;
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertOpensMain(splash);
        assertFalse(SplashScreen.adLoaded);
        assertEquals(1, SplashScreen.adFailed);
    }

    @Test
    public void offlineAlertTriesAgainUntilMobileOrWifiIsConnected() {
        // Mobile has no info at all and wifi is only connecting, so neither type counts as
        // connected.
        network(ConnectivityManager.TYPE_MOBILE, null);
        // a network still connecting counts as offline
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert can't be cancelled, so Try Again is the only way past it.
        assertFalse(shadowOf(alert).isCancelable());
        assertEquals("Please Check Your Internet Connection",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Try Again", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // Retrying while still offline dismisses this alert and shows a new instance, and no
        // activity is started.
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != alert && again.isShowing() && !alert.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        // Once wifi reports connected, the same button leads on to Main.
        again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertOpensMain(splash);
    }
}
