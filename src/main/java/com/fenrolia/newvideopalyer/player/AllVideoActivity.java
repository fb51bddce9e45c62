/*
 * Shows the video list shared by MainActivity in a vertical RecyclerView with a banner ad, and
 * lets the user play, delete or inspect videos. Touches on the list go to a gesture detector. A
 * confirmed single tap reaches onClick, which plays the tapped video, or toggles its selection
 * while a contextual action mode is open. A long press opens that action mode, whose menu plays
 * the first selected video, shows a details dialog, or deletes the selection through a background
 * task that asks MainActivity to rescan afterwards. Launching the player goes through a counter
 * kept in SplashScreen that decides when an interstitial ad is shown.
 */
package com.fenrolia.newvideopalyer.player;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.list.adapter.VideoAdapter;
import app.model.VideoItem;
import app.util.VideoUtils;

import com.fenrolia.newvideopalyer.player.Utils.MyRecyclerView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.rulexapps.desisaxvideoplayer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllVideoActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {
    /**
     * Holds the selection state (selected, getSelectedCount, getSelectedPositions) that the
     * action-mode callbacks read and clear.
     */
    public VideoAdapter adapter;
    public MyRecyclerView recyclerView;
    public GestureDetectorCompat gestureDetector;
    /**
     * Non-null only while the contextual selection mode is open; onClick and onLongPress branch on
     * it, and onDestroyActionMode sets it back to null.
     */
    public ActionMode actionMode;
    /**
     * onCreate replaces this with the list object MainActivity.videos refers to at that moment. A
     * later scan assigns a new list to MainActivity.videos, and this field keeps the old one.
     */
    public List<VideoItem> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        setSupportActionBar(toolbar);

        // The banner follows the network name set in SplashScreen; any value other than the two
        // handled here leaves the ad container empty.
        if (SplashScreen.adNetwork.equals("facebook")) {

            AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = findViewById(R.id.adMobView);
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
        // The adapter and playVideo share this one list object, so positions reported by the
        // RecyclerView index straight into it.
        videos = MainActivity.videos;
        // An exception anywhere in this block is swallowed, and the setup steps after the failing
        // one are skipped.
        try {
            adapter = new VideoAdapter(this, videos);
            recyclerView = (MyRecyclerView) findViewById(R.id.rv_videos);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.addOnItemTouchListener(this);
            // Items get no click listeners of their own; taps and long presses are recognised here
            // from the touches that onInterceptTouchEvent passes on.
            gestureDetector = new GestureDetectorCompat(this, new GestureListener());

            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("All Videos");
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Finishing the mode runs onDestroyActionMode, so a selection does not outlast the
        // activity leaving the foreground.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every touch on the list is passed to the gesture detector, and returning false lets the
        // RecyclerView go on handling scrolls and flings itself.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    /**
     * Puts the index and the whole list into a bundle under "video_info", so the player gets every
     * video and not just the tapped one. Negative positions are ignored, such as the -1 that
     * getChildAdapterPosition returns for a view not bound to an item. Entries with a null path
     * are not launched, and any exception is swallowed.
     */
    @SuppressLint("WrongConstant")
    public final void playVideo(int position) {
        if (position >= 0) {
            try {
                // Below API 23 the player starts at once; from API 23 on it starts only once
                // write-settings access has been granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    Intent intent = new Intent(AllVideoActivity.this, VideoPlayerActivity.class);
                    if (videos.get(position).path != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("video_index", position);
                        bundle.putSerializable("video_list", (Serializable) videos);
                        intent.putExtra("video_info", bundle);

                        // Every adRetryLimit-th launch shows an interstitial ad when one is ready
                        if (SplashScreen.adLoaded == true) {

                            // Trace with adRetryLimit 3 and adFailed at 1: two launches raise
                            // adFailed to 2, then 3, and the third launch finds them equal. If an
                            // interstitial is loaded, adFailed goes back to 1 and the ad is shown
                            // over the player just started. If none is loaded, adFailed stays at
                            // 3, so the next launch tries again.
                            if (SplashScreen.adRetryLimit == SplashScreen.adFailed) {
                                if (SplashScreen.adNetwork.equals("facebook")) {

                                    if (SplashScreen.interstitialAd.isAdLoaded() == true) {
                                        SplashScreen.adFailed = 1;
                                        startActivity(intent);
                                        SplashScreen.interstitialAd.show();
                                    } else {
                                        startActivity(intent);
                                    }

                                } else if (SplashScreen.adNetwork.equals("admob")) {

                                    if (SplashScreen.admobInterstitial.isLoaded()) {
                                        SplashScreen.adFailed = 1;
                                        startActivity(intent);
                                        SplashScreen.admobInterstitial.show();
                                    } else {
                                        startActivity(intent);
                                    }

                                }
                            } else {
                                SplashScreen.adFailed += 1;
                                startActivity(intent);
                            }

                        } else {
                            startActivity(intent);
                        }

                    }
                } else {
                    // The player needs the write-settings permission (e.g. for brightness control)
                    if (!android.provider.Settings.System.canWrite(this)) {
                        Intent myIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package: URI opens the write-settings screen for this app alone.
                        myIntent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(myIntent);
                        Toast.makeText(this, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(AllVideoActivity.this, VideoPlayerActivity.class);
                        if (videos.get(position).path != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("video_index", position);
                            bundle.putSerializable("video_list", (Serializable) videos);
                            intent.putExtra("video_info", bundle);


                            if (SplashScreen.adLoaded == true) {

                                // Same counter scheme as the branch below API 23.
                                if (SplashScreen.adRetryLimit == SplashScreen.adFailed) {
                                    if (SplashScreen.adNetwork.equals("facebook")) {

                                        if (SplashScreen.interstitialAd.isAdLoaded() == true) {
                                            SplashScreen.adFailed = 1;
                                            startActivity(intent);
                                            SplashScreen.interstitialAd.show();
                                        } else {
                                            startActivity(intent);
                                        }

                                    } else if (SplashScreen.adNetwork.equals("admob")) {

                                        if (SplashScreen.admobInterstitial.isLoaded()) {
                                            SplashScreen.adFailed = 1;
                                            startActivity(intent);
                                            SplashScreen.admobInterstitial.show();
                                        } else {
                                            startActivity(intent);
                                        }

                                    }
                                } else {
                                    SplashScreen.adFailed += 1;
                                    startActivity(intent);
                                }

                            } else {
                                startActivity(intent);
                            }

                            // Records the video as played by its MediaStore id. Only this branch
                            // does it, so launches on the path below API 23 are not recorded.
                            VideoUtils.setPlayed(this, true, String.valueOf(videos.get(position).id));
                        }
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.video_item) {
            int position = recyclerView.getChildAdapterPosition(view);
            // In selection mode a tap toggles the item instead of playing it. invalidate makes
            // onPrepareActionMode run again so the menu matches the new count, and clearing the
            // last selected item closes the mode.
            if (actionMode != null) {
                toggleSelection(position);
                actionMode.invalidate();
                if (adapter.getSelectedCount() == 0) {
                    actionMode.finish();
                }
            } else {
                playVideo(position);
            }
        }
    }

    /**
     * Flips one position in the adapter and retitles the action mode with the new count, so
     * actionMode must already be non-null.
     */
    public void toggleSelection(int i) {
        adapter.toggleSelection(i);
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedCount()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the contextual mode start with this menu.
        mode.getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The first menu item is shown for exactly one selected video and hidden for two or more.
        // With zero selected it keeps its last visibility, but onClick closes the mode at that
        // point anyway.
        if (adapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (adapter.getSelectedCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // The positions are read once here, so the delete and details handlers below work on the
        // selection as it was when the menu item was tapped.
        final List<Integer> positions = adapter.getSelectedPositions();
        switch (item.getItemId()) {
            case R.id.menu_play:
                // Play takes only the first of the selected positions.
                playVideo(positions.get(0));
                return true;

            case R.id.menu_delete:
                View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_box_delete, null);
                TextView message = (TextView) view1.findViewById(R.id.message);
                TextView title_text = (TextView) view1.findViewById(R.id.title_text);
                title_text.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));
                final Button btn_ok = (Button) view1.findViewById(R.id.btn_ok);
                final Button btn_cancel = (Button) view1.findViewById(R.id.btn_cancel);

                // Nothing is removed until the dialog's OK button is pressed; cancel only
                // dismisses the dialog.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(view1);
                dialog.show();

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final List<Long> ids = new ArrayList<>();
                        int val;
                        // Walk backwards so earlier positions stay valid while items are removed
                        for (int i = positions.size() - 1; i >= 0; i--) {
                            val = positions.get(i);
                            // The id is read before removeItem, so it belongs to the video at that
                            // position before the list shifts.
                            ids.add(videos.get(val).id);
                            adapter.removeItem(val);
                        }
                        try {
                            // MediaStore deletion runs off the UI thread, after the rows have
                            // already left the list on screen.
                            new DeleteVideosTask().execute(ids);
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                        // Finishing the mode clears the selection through onDestroyActionMode.
                        mode.finish();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return true;

            case R.id.menu_details:
                View view = null;
                TextView video_title, video_size, video_name, video_path, video_date_added, video_mime, video_resolution, video_duration, total_selected;
                video_title = video_size = video_name = video_path = video_date_added = video_mime = video_resolution = video_duration = total_selected = null;
                final Button btn_ok2;

                // A single selection gets the full details layout; any other count gets the
                // summary layout, with the number of videos and their total size.
                if (adapter.getSelectedCount() == 1) {
                    view = LayoutInflater.from(this).inflate(R.layout.dialog_box_details_video, null);
                    video_title = (TextView) view.findViewById(R.id.video_title);
                    video_name = (TextView) view.findViewById(R.id.video_name);
                    video_path = (TextView) view.findViewById(R.id.video_path);
                    video_date_added = (TextView) view.findViewById(R.id.video_date_added);
                    video_mime = (TextView) view.findViewById(R.id.video_mime);
                    video_resolution = (TextView) view.findViewById(R.id.video_resolution);
                    video_duration = (TextView) view.findViewById(R.id.video_duration);
                    video_size = (TextView) view.findViewById(R.id.video_size);
                    btn_ok2 = (Button) view.findViewById(R.id.btn_ok);

                    // With one video selected this loop runs once, filling every field from that
                    // video.
                    for (int i = positions.size() - 1; i >= 0; i--) {
                        int k = positions.get(i);
                        video_title.setText(videos.get(k).title);
                        video_name.setText(videos.get(k).displayName);
                        video_path.setText(videos.get(k).path);
                        video_date_added.setText(videos.get(k).dateAdded);
                        video_mime.setText(videos.get(k).mimeType);
                        video_resolution.setText(videos.get(k).resolution);
                        video_duration.setText(videos.get(k).duration);
                        video_size.setText(videos.get(k).size);
                    }
                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.dialog_box_details_multiple_video, null);
                    video_size = (TextView) view.findViewById(R.id.video_size);
                    btn_ok2 = (Button) view.findViewById(R.id.btn_ok);
                    total_selected = (TextView) view.findViewById(R.id.total_selected);
                    total_selected.setText(adapter.getSelectedCount() + "");
                    long size = 0;
                    // Sums the raw byte sizes: videos of 1,000,000 and 500,000 bytes give
                    // 1,500,000, which VideoUtils.formatSize turns into text.
                    for (int i = positions.size() - 1; i >= 0; i--) {
                        int k = positions.get(i);
                        size += videos.get(k).sizeInBytes;
                    }
                    video_size.setText(VideoUtils.formatSize(size, false));
                }

                final Dialog dialog2 = new Dialog(this);
                dialog2.setContentView(view);
                dialog2.show();

                btn_ok2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                // Details breaks out and returns false below, unlike play and delete, which return
                // true; only the delete path finishes the mode.
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field lets the next long press start a new mode.
        actionMode = null;
        adapter.selected.clear();
        // Refresh the whole list so the selection highlight disappears
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns the touches collected in onInterceptTouchEvent into list actions, by finding the child
     * view under the touch point.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent event) {
            // Vibrates for 70 ms on every long press, even when no item is under the finger. API
            // 26 and up use VibrationEffect; older versions use the duration-only overload.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(70);
            }
            View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // A new mode starts only if none is open and the press landed on an item, which
            // becomes the first selection.
            if (actionMode == null && view != null) {
                actionMode = startActionMode(AllVideoActivity.this);
                toggleSelection(recyclerView.getChildAdapterPosition(view));
                super.onLongPress(event);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            try {
                // A tap between items yields a null view, which onClick ignores.
                View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
                onClick(view);
            } catch (Exception ignored) {
            }
            return super.onSingleTapConfirmed(event);
        }
    }

    /**
     * Deletes videos from MediaStore's external video table. Only the first list passed to execute
     * is used.
     */
    public class DeleteVideosTask extends AsyncTask<List<Long>, Void, Void> {

        @Override
        public void onPreExecute() {
        }

        @Override
        @SafeVarargs
        public final Void doInBackground(List<Long>... voids) {
            Context context = AllVideoActivity.this;
            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE};
            List<VideoItem> videoList = new ArrayList<>();
            // Deletes go through the application context's ContentResolver.
            context = context.getApplicationContext();

            for (Long l : voids[0]) {
                // Appends the id to EXTERNAL_CONTENT_URI, so id 42 becomes .../video/media/42. The
                // returned row count is ignored, and a video that MediaStore refuses to delete
                // (another app's, on recent Android versions) is skipped.
                Uri contentUris = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, l);
                try {
                    context.getContentResolver().delete(contentUris, null, null);
                } catch (SecurityException ignored) {
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void mediaFile) {
            // A rescan with true keeps MainActivity's current fragment, and refreshes the lists it
            // shares. Any failure here is ignored.
            try {
                MainActivity.instance.scanMedia(true);
            } catch (Exception ignored) {
            }
        }

    }
}
