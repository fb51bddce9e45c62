/*
 * Acts as the start screen. It checks storage permission, scans the device's videos and folders
 * off the UI thread into static lists, and shows them through a FolderFragment. The static lists,
 * progress bar, toolbar and instance are shared with other screens: AllVideoActivity reads videos
 * and calls instance.scanMedia(true) after deleting. scanMedia runs ScanTask, which shows the
 * progress bar, fills the lists and sorts the folders, then replaces the fragment unless the scan
 * followed a delete. The options menu opens the other screens and the share and store links, using
 * the same SplashScreen ad counter as the video list.
 */
package com.fenrolia.newvideopalyer.player;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.folder.fragment.FolderFragment;
import app.model.FolderItem;
import app.model.VideoItem;
import app.video.player.core.scan.MediaScanner;
import app.video.player.core.scan.ScanListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.rulexapps.desisaxvideoplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ScanListener {

    /**
     * Each scan assigns new lists here instead of changing the old ones; folders are sorted by
     * name after assignment.
     */
    public static List<FolderItem> folders = new ArrayList<>();
    /**
     * Code that kept a reference to this list before a rescan goes on seeing the old list.
     */
    public static List<VideoItem> videos = new ArrayList<>();
    /**
     * Static so that ScanTask and the permission callback can show and hide it.
     */
    public static ProgressBar progressBar;
    public static Toolbar toolbar;
    /**
     * The MainActivity last created, whose scanMedia the video lists call after a delete.
     */
    public static MainActivity instance;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Every creation sets SplashScreen.resumed to 1.
        SplashScreen.resumed = 1;
        // Overwritten on every creation, so the newest MainActivity, such as one started from the
        // home menu entry, is the one that delete rescans reach.
        instance = this;
        toolbar.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        setSupportActionBar(toolbar);

        if (SplashScreen.adNetwork.equals("facebook")) {

            AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adMobView);
            adContainer.addView(adView);
            adView.loadAd();

        } else if (SplashScreen.adNetwork.equals("admob")) {

            RelativeLayout container = findViewById(R.id.adMobView);
            final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            container.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        progressBar = (ProgressBar) findViewById(R.id.prgsLoading);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.CoordinatorLayout);
        // The scan starts at once if write access to storage is granted; otherwise the answer
        // arrives in onRequestPermissionsResult under request code 12.
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            scanMedia(false);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // Starts another MainActivity on top instead of reusing this one.
        if (id == R.id.nav_home) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_all_videos) {
            try {
                // Every adRetryLimit-th navigation shows an interstitial ad when one is ready
                if (SplashScreen.adLoaded == true) {
                    // Same counter as AllVideoActivity.playVideo: each navigation raises adFailed
                    // until it equals adRetryLimit, then a loaded interstitial is shown after the
                    // screen starts and the counter goes back to 1.
                    if (SplashScreen.adRetryLimit == SplashScreen.adFailed) {
                        if (SplashScreen.adNetwork.equals("facebook")) {
                            if (SplashScreen.interstitialAd.isAdLoaded() == true) {
                                SplashScreen.adFailed = 1;
                                startActivity(new Intent(MainActivity.this, AllVideoActivity.class));
                                SplashScreen.interstitialAd.show();
                            } else {
                                intent = new Intent(MainActivity.this, AllVideoActivity.class);
                                startActivity(intent);
                            }
                        } else if (SplashScreen.adNetwork.equals("admob")) {
                            if (SplashScreen.admobInterstitial.isLoaded()) {
                                SplashScreen.adFailed = 1;
                                startActivity(new Intent(MainActivity.this, AllVideoActivity.class));
                                SplashScreen.admobInterstitial.show();
                            } else {
                                intent = new Intent(MainActivity.this, AllVideoActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        SplashScreen.adFailed += 1;
                        intent = new Intent(MainActivity.this, AllVideoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(MainActivity.this, AllVideoActivity.class);
                    startActivity(intent);
                }
            } catch (Exception e) {
            }

        } else if (id == R.id.nav_setting) {
            // Settings follows the same counter scheme, without the surrounding exception guard.
            if (SplashScreen.adLoaded == true) {
                if (SplashScreen.adRetryLimit == SplashScreen.adFailed) {
                    if (SplashScreen.adNetwork.equals("facebook")) {
                        if (SplashScreen.interstitialAd.isAdLoaded() == true) {
                            SplashScreen.adFailed = 1;
                            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                            SplashScreen.interstitialAd.show();
                        } else {
                            intent = new Intent(MainActivity.this, SettingsActivity.class);
                            startActivity(intent);
                        }
                    } else if (SplashScreen.adNetwork.equals("admob")) {
                        if (SplashScreen.admobInterstitial.isLoaded()) {
                            SplashScreen.adFailed = 1;
                            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                            SplashScreen.admobInterstitial.show();
                        } else {
                            intent = new Intent(MainActivity.this, SettingsActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    SplashScreen.adFailed += 1;
                    intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }
            } else {
                intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }

        } else if (id == R.id.nav_share) {
            // Sends a plain-text message ending with this app's package name through the system
            // chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey! I Just Download this awesome Video Player this player allows you to watch multiple videos of any format. Download app from : \nhttps://play.google.com/store/apps/details?id="
                            + this.getPackageName());
            shareIntent.setType("text/*");
            startActivity(Intent.createChooser(shareIntent,
                    "Share Application"));
        } else if (id == R.id.nav_rate_app) {
            // If no app handles market: URIs, the store's web page opens instead.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="
                    + this.getPackageName()));
            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
        } else if (id == R.id.nav_privacy_policy) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy-policy.example/"));
            this.startActivity(intent);
        }
        // Every item is reported as handled, including ids not matched above.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            // An empty result array, as from a cancelled request, takes the denied branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressBar.setVisibility(View.VISIBLE);
                // The progress bar is shown now and the scan starts 500 ms later.
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanMedia(false);
                    }
                }, 500L);
            } else {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        // OK rechecks write access. If it is still missing, the app asks for read
                        // access under the same code 12, so the answer comes back to this method,
                        // and a grant then starts the scan through the branch above.
                        boolean hasPermission = (ContextCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                        if (hasPermission) {
                            scanMedia(false);
                        } else {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
                        }
                    }
                };

                snackbar = Snackbar.make(coordinatorLayout,
                        "Storage access permission is required to scan and play media files on device.",
                        Snackbar.LENGTH_INDEFINITE);
                // Reaches the action button through the snackbar's first child, which must be a
                // SnackbarContentLayout, or this cast throws.
                TextView snackbarActionButton = ((SnackbarContentLayout) (((ViewGroup) snackbar.getView()).getChildAt(0))).getActionView();
                setSnackbarAction(snackbar, "OK", snackbarActionButton, listener);
                snackbarActionButton.setTextColor(Color.BLUE);
                TextView tv = (TextView) snackbar.getView().findViewById((R.id.snackbar_text));
                tv.setTextColor(Color.WHITE);
                snackbar.show();
            }
            // Results for code 12 end here and are not passed on to the superclass.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }


    /**
     * Passing true skips the fragment replacement when the scan finishes; false rebuilds the
     * folder list. Any failure to start the task is swallowed.
     */
    public void scanMedia(boolean isVideoAdded) {
        try {
            // The Boolean[] becomes the varargs array itself, which is why doInBackground can cast
            // params back to Boolean[] and read element 0.
            new ScanTask().execute(new Boolean[]{isVideoAdded});
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        finishAffinity();
    }

    public class ScanTask extends AsyncTask<Object, Object, Object> {

        /**
         * Written in doInBackground and read in onPostExecute on the UI thread.
         */
        public boolean isVideoAdded;

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            // The spinner is skipped while FolderFragment.isOpen is true.
            if (!FolderFragment.isOpen) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                isVideoAdded = ((Boolean[]) params)[0];

                // If scanning throws, the error is swallowed and the lists keep whatever was
                // assigned before the failure.
                MediaScanner mediaScanner = new MediaScanner(MainActivity.this);
                videos = mediaScanner.getVideos();
                folders = mediaScanner.getFolders();

                class VideoComparator implements Comparator<Object> {

                    @Override
                    public int compare(Object o1, Object o2) {

                        // String.compareTo is case-sensitive: "Zoo" sorts before "apps" because
                        // capital letters have lower code points. A null name throws, the outer
                        // catch swallows it, and the folders stay unsorted.
                        return ((FolderItem) o1).name.compareTo(((FolderItem) o2).name);
                    }
                }

                Collections.sort(folders, new VideoComparator());

            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object mediaFile) {
            // Hidden whether or not the scan succeeded.
            progressBar.setVisibility(View.GONE);
            try {
                // A rescan after deleting videos keeps the current fragment
                if (!isVideoAdded) {
                    // Puts in a fresh FolderFragment tagged "home" through the framework fragment
                    // manager, so it shows the lists just scanned.
                    getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, new FolderFragment(), "home").commit();
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Sets the listener as the snackbar's action under the given label.
     */
    private void setSnackbarAction(Snackbar snackbar, CharSequence text, TextView actionView, final View.OnClickListener listener) {
        snackbar.setAction(text, listener);
    }

}
