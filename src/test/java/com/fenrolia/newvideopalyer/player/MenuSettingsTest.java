/*
 * Exercises the main screen's drawer, the banner slots of the list screens, the settings screen
 * and interstitial pacing under Robolectric, reading what each click launched from the activity
 * shadow's queue of started intents. Every test starts from Phone.reset, so SplashScreen's static
 * ad state begins with adNetwork "facebook", adLoaded false, adFailed 1 and adRetryLimit 2. Tests
 * that switch networks write these statics before building the next activity. AdServer.fill
 * decides, before an activity is built, whether its ad loads a headline or finds no fill (null).
 */
package com.fenrolia.newvideopalyer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.rulexapps.desisaxvideoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.folder.fragment.FolderFragment;
import app.util.VideoUtils;
import stub.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {

    @Before
    public void setUp() {
        // Restores the provider and SplashScreen's static ad counters to cold-start values, so
        // every test's pacing arithmetic starts from adFailed 1.
        Phone.reset();
    }

    /**
     * Clicks the drawer item, then takes the next started intent; it throws a NullPointerException
     * if the click started nothing.
     */
    private static String started(MainActivity main, int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // An explicit intent yields its class name, and any other intent yields its action and
        // data URI joined by a space. getShortClassName returns the full class name here, because
        // the activities' Java package differs from the application package.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void menuOpensEachScreenSharesRatesAndShowsThePolicy() throws Exception {
        MainActivity main = Phone.startMain();
        // Each leading dot becomes the full package prefix, so ".SettingsActivity" turns into
        // "com.fenrolia.newvideopalyer.player.SettingsActivity", matching what started returns.
        String app = ".MainActivity .AllVideoActivity .SettingsActivity";
        assertEquals(app.replace(".", "com.fenrolia.newvideopalyer.player."), started(main, R.id.nav_home) + " "
                + started(main, R.id.nav_all_videos) + " " + started(main, R.id.nav_setting));
        shadowOf(main).clickMenuItem(R.id.nav_share);
        // Share goes through a chooser, so the title and the real share intent are read from the
        // chooser's extras.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Application", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the tail of the shared text is checked, so any wording before the store query can
        // change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.rulexapps.desisaxvideoplayer"));
        assertEquals("android.intent.action.VIEW market://details?id=com.rulexapps.desisaxvideoplayer",
                started(main, R.id.nav_rate_app));
        assertEquals("android.intent.action.VIEW https://privacy-policy.example/", started(main, R.id.nav_privacy_policy));

        // with no app store on the phone, Rate opens the store's web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an unresolvable intent throw
        // ActivityNotFoundException. Only this web intent is given a resolver, so the market
        // intent fails and the web one is the one recorded.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rulexapps.desisaxvideoplayer"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        assertEquals("android.intent.action.VIEW " + web.getData(), started(main, R.id.nav_rate_app));
    }

    @Test
    public void eachListScreenAddsAndLoadsTheNetworksBanner() throws Exception {
        MainActivity main = Phone.startMain();
        // The three screens are checked under the default "facebook" network, where the banner
        // added as the first child of adMobView is the com.facebook.ads AdView.
        AllVideoActivity all = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        for (android.app.Activity screen : new android.app.Activity[]{main, all, list}) {
            assertTrue(((RelativeLayout) screen.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
        }
        SplashScreen.adNetwork = "admob";
        // The network is read when a screen is built, so a new list activity is needed to see the
        // gms AdView after switching to "admob".
        list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertTrue(((RelativeLayout) list.findViewById(R.id.adMobView)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void settingsShowsTitleVersionANativeAdOnlyWhenOneFillsAndUpFinishes() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling runs the posted ad callbacks; with the no-fill set by reset, neither native
        // container receives a view, so the combined child count is 0.
        ShadowLooper.idleMainLooper();
        assertEquals("Settings", settings.getSupportActionBar().getTitle().toString());
        assertEquals("V 1.0", settings.versionText.getText().toString());
        ViewGroup facebook = settings.findViewById(R.id.facebook_native_layB);
        ViewGroup google = settings.findViewById(R.id.google_native_layB);
        assertEquals(0, facebook.getChildCount() + google.getChildCount());

        AdServer.fill("Facebook headline");
        // A new screen is built because the fill only applies to ads requested after it is set.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        facebook = settings.findViewById(R.id.facebook_native_layB);
        assertEquals("Facebook headline", Phone.text(facebook, R.id.native_ad_title));

        // Under "admob" the facebook container is hidden as GONE, and the native ad's headline
        // lands in the google container.
        SplashScreen.adNetwork = "admob";
        AdServer.fill("Google headline");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, settings.findViewById(R.id.facebook_native_layB).getVisibility());
        assertEquals("Google headline", Phone.text(settings.findViewById(R.id.google_native_layB), R.id.native_ad_title));
        Phone.pressUp(settings.findViewById(R.id.toolbar));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void resetAsksThenClearsPlayedVideosAndRestartsMain() throws Exception {
        // Marking video "7" as played first lets the test see whether the reset clears it.
        VideoUtils.setPlayed(RuntimeEnvironment.getApplication(), true, "7");
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.resetLayout.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Restart app to apply changes ?", shadowOf(ask).getMessage().toString());
        // Cancelling leaves the played record and starts no activity, so nothing is cleared
        // without the positive answer.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertTrue(VideoUtils.isPlayed(settings, "7"));
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.resetLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(VideoUtils.isPlayed(settings, "7"));
        // waitFor idles the looper in 50 ms steps, up to 200 times, until the screen finishes, so
        // a restart posted later than one idle is still caught.
        Phone.waitFor(() -> settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking tests only the CLEAR_TOP bit, so other flags on the restart intent don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** The app started from the splash with ads filling, once its user has closed the splash's ad. */
    private static MainActivity startPastTheSplashAd() throws Exception {
        // The fill must be set before the splash is built for its interstitial to load; because
        // the splash shows that ad, no interstitial is ready right after.
        AdServer.fill("ad");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertFalse(interstitialReady());
        // Main is started from the intent the splash sent, as the real launch does.
        MainActivity main = Phone.startMain(shadowOf(splash).getNextStartedActivity());
        adClosed();
        return main;
    }

    private static boolean interstitialReady() {
        // Picks the static interstitial of whichever network adNetwork names.
        return SplashScreen.adNetwork.equals("admob") ? SplashScreen.admobInterstitial.isLoaded()
                : SplashScreen.interstitialAd.isAdLoaded();
    }

    private static void adClosed() {
        // Advancing by the longer of the two close delays lets one wait fire the close callback
        // under either network.
        ShadowLooper.idleMainLooper(Math.max(InterstitialAd.CLOSED_AFTER_MS, com.google.android.gms.ads.InterstitialAd.CLOSED_AFTER_MS), TimeUnit.MILLISECONDS);
    }

    @Test
    public void aClosedAdLoadsTheNextThatShowsAtTheLimitWithEitherNetwork() throws Exception {
        // Both networks go through the same flow, each after its own reset, since the loop body
        // changes the shared statics.
        for (String network : new String[]{"facebook", "admob"}) {
            Phone.reset();
            SplashScreen.adNetwork = network;
            MainActivity main = startPastTheSplashAd();
            // Closing the splash ad requests the next one, which loaded because the "ad" fill is
            // still set.
            assertTrue(SplashScreen.adLoaded);
            assertTrue(interstitialReady());
            started(main, R.id.nav_all_videos);
            started(main, R.id.nav_all_videos);
            // Pacing trace: adFailed goes 1 to 2 on the first navigation, then at the limit of 2
            // with an ad ready the ad is shown and the count returns to 1.
            assertEquals(1, SplashScreen.adFailed);
            assertFalse(interstitialReady());
            // that ad's close finds no fill
            AdServer.fill(null);
            // The shown ad's close requests another, and with no fill adLoaded drops to false.
            adClosed();
            assertFalse(SplashScreen.adLoaded);
        }
    }

    @Test
    public void pacingCountsNavigationsAndShowsAReadyAdAtTheLimit() throws Exception {
        // One video gives the home folder list a row to tap.
        Phone.addVideo("/s/Movies/a.mp4", 1, 100);
        MainActivity main = startPastTheSplashAd();
        assertEquals(".AllVideoActivity", started(main, R.id.nav_all_videos).replace("com.fenrolia.newvideopalyer.player", ""));
        // The first navigation raises the count from 1 to 2, below showing, so the loaded ad is
        // kept.
        assertEquals(2, SplashScreen.adFailed);
        assertTrue(SplashScreen.interstitialAd.isAdLoaded());

        FolderFragment folders = (FolderFragment) main.getFragmentManager().findFragmentByTag("home");
        // A tap on a folder row is counted like a menu navigation. At the limit with an ad loaded,
        // the ad is shown, leaving nothing loaded and the count at 1.
        Phone.touch(folders.recyclerView, Phone.row(folders.recyclerView, 0), false);
        assertEquals(VideoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SplashScreen.interstitialAd.isAdLoaded());
        assertEquals(1, SplashScreen.adFailed);

        // The count goes from 1 to 2 with no ad loaded, so the next navigation is at the limit.
        started(main, R.id.nav_setting);
        // at the limit with no ad ready, the screen still opens and the count stays
        assertEquals(".SettingsActivity", started(main, R.id.nav_setting).replace("com.fenrolia.newvideopalyer.player", ""));
        assertEquals(2, SplashScreen.adFailed);
    }
}
