/*
 * Shows the settings screen: a white-tinted toolbar whose navigation button closes the screen, a
 * native ad area, a reset row and the installed version label. onCreate does all the work in
 * order. It reads the ad network choice and the AdMob unit id from SplashScreen's static fields,
 * so those must hold usable values before this screen opens. When the device reports an active or
 * connecting network, it loads either a Facebook native ad or an AdMob native ad into the two
 * layouts found by id. Any other network value, or no connection, loads no ad. The reset row asks
 * for confirmation, resets settings through the shared SettingsResetter instance and restarts
 * MainActivity.
 */
package com.fenrolia.newvideopalyer.player;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.VideoUtils;
import app.video.player.helper.FacebookNativeAdListener;
import app.video.player.helper.GoogleNativeAdListener;
import app.video.player.helper.GoogleNativeAdLoadedListener;
import app.video.player.helper.NativeAdHelper;
import app.video.player.helper.settings.SettingsResetter;
import b.d.b.a.e.a.ab;
import b.d.b.a.e.a.d5;
import b.d.b.a.e.a.fk2;
import b.d.b.a.e.a.si2;
import b.d.b.a.e.a.uj2;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.rulexapps.desisaxvideoplayer.R;

public class SettingsActivity extends AppCompatActivity{

    /**
     * Assigned in onCreate and filled with "V " followed by the package versionName.
     */
    public TextView versionText;
    /**
     * Assigned in onCreate. Its click listener opens the restart confirmation dialog.
     */
    public LinearLayout resetLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        setSupportActionBar(toolbar);
        // Returns the action bar backed by the toolbar, so it depends on setSupportActionBar
        // having run on the line before. The title and the up arrow are set on it.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Settings");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow only finishes this activity, returning to whichever screen is below it in
        // the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     finish();
                                                 }
                                             }
        );

        NativeAdLayout facebookNativeLayB = findViewById(R.id.facebook_native_layB);
        LinearLayout googleNativeLayB = findViewById(R.id.google_native_layB);
        // The helper carries the activity, the ad objects and the loader, and each ad listener
        // receives it to reach those fields. Its activity must be set before the connectivity
        // lookup, which reads through nativeAds.activity.
        NativeAdHelper nativeAds = new NativeAdHelper();
        String adNetwork = SplashScreen.adNetwork;
        nativeAds.activity = this;
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) nativeAds.activity.getSystemService(CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no default network. isConnectedOrConnecting also
        // counts a connection still being set up, so a load may start before the network carries
        // traffic.
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (connected) {
            // adNetwork is compared with equals, so it must not be null. Only "facebook" and
            // "admob" load anything.
            if (adNetwork.equals("facebook")) {
                nativeAds.facebookNativeAd = new NativeAd(nativeAds.activity, "FACEBOOK_NATIVE_PLACEMENT_ID");
                // The Facebook listener gets the helper and only the Facebook layout.
                nativeAds.facebookNativeAd.setAdListener(new FacebookNativeAdListener(nativeAds, facebookNativeLayB));
                nativeAds.facebookNativeAd.loadAd();
            } else if (adNetwork.equals("admob")) {
                // Build the AdMob native ad loader for the configured unit
                Activity adActivity = nativeAds.activity;
                String adUnitId = SplashScreen.admobUnitId;
                VideoUtils.checkNotNull(adActivity, "context cannot be null");
                fk2 loaderBuilder = uj2.j.b_4.a(adActivity, adUnitId, new ab());
                GoogleNativeAdLoadedListener loadedListener =
                        new GoogleNativeAdLoadedListener(nativeAds, facebookNativeLayB, googleNativeLayB);
                // Each registration on the builder can throw RemoteException. Each one is caught
                // on its own, so if one listener cannot be added, the error is logged and the
                // other listener and the build still proceed.
                try {
                    loaderBuilder.a(new d5(loadedListener));
                } catch (RemoteException e) {
                    b.d.b.a.b.l.d.d("Failed to add google native ad listener", e);
                }
                GoogleNativeAdListener adListener = new GoogleNativeAdListener(nativeAds);
                try {
                    loaderBuilder.a(new si2(adListener));
                } catch (RemoteException e) {
                    b.d.b.a.b.l.d.d("Failed to set AdListener.", e);
                }
                AdLoader adLoader;
                try {
                    adLoader = new AdLoader(adActivity, loaderBuilder.z0());
                } catch (RemoteException e) {
                    b.d.b.a.b.l.d.c("Failed to build AdLoader.", e);
                    adLoader = null;
                }
                // The loader is kept on the helper and used at once to request an ad with a
                // default AdRequest.
                nativeAds.adLoader = adLoader;
                nativeAds.adLoader.loadAd(new AdRequest.Builder().build());
            }
        }


        resetLayout = findViewById(R.id.LLreset);
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                // The dialog is cancelable, so pressing back or touching outside it closes it
                // without resetting anything.
                builder.setMessage("Restart app to apply changes ?");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int wh){
                                // The singleton is created on first use. Dialog button callbacks
                                // run on the main thread, so two clicks cannot race here.
                                if (SettingsResetter.instance == null) {
                                    SettingsResetter.instance = new SettingsResetter();
                                }
                                SettingsResetter utilSingleton = SettingsResetter.instance;
                                // The reset finishes before the restart is scheduled, so
                                // MainActivity starts with the reset state.
                                utilSingleton.reset(getApplicationContext());
                                // A zero delay still runs the task on the Timer's own background
                                // thread, not the UI thread. Each "Yes" creates a new Timer, which
                                // its task cancels so that the thread ends.
                                final java.util.Timer timer = new java.util.Timer();
                                timer.schedule(
                                        new java.util.TimerTask() {

                                            @SuppressLint("WrongConstant")
                                            public void run() {
                                                timer.cancel();
                                                // finish only marks this activity to close, so
                                                // startActivity on the next lines still runs from
                                                // it.
                                                finish();
                                                Intent restartIntent = new Intent(getApplicationContext(), MainActivity.class);
                                                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is
                                                // already in the task, the activities above it are
                                                // removed and that instance is brought to the front
                                                // instead of stacking a second copy.
                                                restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(restartIntent);
                                            }
                                        }, 0);
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            // "No" only closes the dialog. No settings are touched.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        versionText = findViewById(R.id.tvversiondescription);
        PackageInfo pInfo = null;
        try {
            // Flags of 0 request only the basic package fields. versionName comes from the app's
            // own manifest, for example "1.2" becomes "V 1.2" on the next use.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText("V " + pInfo.versionName);

    }
}
