/*
 * Splash screen that shows a non-cancelable "Please wait" progress dialog, then loads one
 * full-screen interstitial from Facebook or AdMob, chosen by the static adNetwork field. It moves
 * on to MainActivity when that load succeeds or fails. The static fields are shared with other
 * screens: SettingsActivity reads adNetwork and admobUnitId, and adLoaded records the outcome of
 * the latest interstitial load. The load callbacks start MainActivity only while resumed is zero.
 * Without a mobile or Wi-Fi connection, a dialog whose only button is Try Again calls loadAds
 * again.
 */
package com.fenrolia.newvideopalyer.player;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import b.e.a.e;
import b.e.a.f;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.rulexapps.desisaxvideoplayer.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Static, so the ad stays reachable after the splash finishes and can be reloaded after each
     * dismissal.
     */
    public static InterstitialAd interstitialAd;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * This class only ever sets it to 0, in onResume and onRestart. Every load callback navigates
     * only while it is 0.
     */
    public static int resumed;
    /**
     * Set true when an interstitial loads and false when a load fails, for either network.
     */
    public static Boolean adLoaded = false;
    public static int adRetryLimit = 2;
    public static int adFailed = 1;
    /**
     * Picks which SDK loadAds and SettingsActivity use. Only "facebook" and "admob" are handled,
     * and any other value loads nothing.
     */
    public static String adNetwork = "facebook";
    public static String admobUnitId = "ca-app-pub-3940256099942544/2247696110";
    public f progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        progressDialog = new f(this);
        progressDialog.a(f.b_2.SPIN_INDETERMINATE);
        f.a_2 hudDialog = progressDialog.a;
        hudDialog.g = "Please wait";
        // The label text is stored in the field above and, only when the label view already
        // exists, also written to that view and made visible.
        TextView labelView = hudDialog.e;
        if (labelView != null) {
            labelView.setText("Please wait");
            hudDialog.e.setVisibility(View.VISIBLE);
        }
        // Not cancelable and with no cancel listener, so pressing back cannot close the wait
        // dialog. It stays until a load callback closes it.
        progressDialog.a.setCancelable(false);
        progressDialog.a.setOnCancelListener(null);
        progressDialog.f_2 = 2;
        progressDialog.b_4 = 0.5f;
        Dialog shownDialog = progressDialog.a;
        // Show the progress dialog only if it is not already showing, optionally after a delay
        if (!(shownDialog != null && shownDialog.isShowing())) {
            progressDialog.j_2 = false;
            // A zero h_3 shows the dialog at once. Otherwise a Handler created on the main thread
            // posts the e runnable after h_3 milliseconds.
            if (progressDialog.h_3 == 0) {
                progressDialog.a.show();
            } else {
                progressDialog.i = new Handler();
                progressDialog.i.postDelayed(new e(progressDialog), progressDialog.h_3);
            }
        }
        loadAds();
    }

    public void loadAds() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Only mobile and Wi-Fi count. A device online solely through another network type is
        // treated as offline and gets the retry dialog.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Boolean connectionStatus = (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);

        if (connectionStatus) {

            if (adNetwork.equals("facebook")) {
                // Registers the given device hash with the Facebook SDK as a test device before
                // the placement is created.
                AdSettings.addTestDevice("TEST_DEVICE_HASH");
                interstitialAd = new InterstitialAd(this, "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // After each dismissal the next interstitial is loaded, so the static
                        // field holds a fresh ad for a later show.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        adLoaded = false;
                        // On error the splash still moves on to MainActivity, without showing an
                        // ad.
                        if (resumed == 0) {
                            progressDialog.a();
                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        adLoaded = true;
                        if (resumed == 0) {
                            progressDialog.a();
                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                            // MainActivity is started and this activity finished before show() is
                            // called on the loaded ad.
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();

            } else if (adNetwork.equals("admob")) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                // This fixed unit id is separate from admobUnitId, which only SettingsActivity
                // uses for native ads.
                admobInterstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
                admobInterstitial.setAdListener(new AdListener() {


                    @Override
                    public void onAdClosed() {
                        // Reloads after each close, as the Facebook path does after dismissal.
                        AdRequest adRequest = new AdRequest.Builder().build();
                        admobInterstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        adLoaded = false;
                        // This mirrors the Facebook error path and also sets adFailed to 1.
                        if (resumed == 0) {
                            adFailed = 1;
                            progressDialog.a();
                            Intent i2 = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i2);
                            finish();
                            admobInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdLoaded() {
                        adLoaded = true;
                        if (resumed == 0) {
                            progressDialog.a();
                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(i);
                            finish();
                            admobInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(adRequest);

            }
        } else {

            // Not cancelable, so Try Again is the only way out. Try Again dismisses the dialog and
            // reruns loadAds, which checks connectivity again and may show a new dialog.
            final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();


            alertDialog.setTitle("Alert");

            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please Check Your Internet Connection");

            DialogInterface.OnClickListener tryAgainListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loadAds();
                }
            };
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Try Again", tryAgainListener);

            alertDialog.show();


        }

    }

    @Override
    public void onRestart() {
        // Both onRestart and onResume clear the flag, and onRestart is always followed by
        // onResume, so returning to this screen leaves resumed at 0 and re-enables navigation from
        // the callbacks.
        resumed = 0;
        super.onRestart();
    }

    @Override
    public void onResume() {
        resumed = 0;
        super.onResume();
    }
}
