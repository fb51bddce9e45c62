/*
 * Shows the videos stored directly in one folder as a selectable list, plays a tapped video and
 * deletes or describes the selected ones. onCreate reads the folder from the launching intent,
 * queries MediaStore once and hands the resulting list to the adapter. Taps and long presses reach
 * the list through a gesture detector, and the actionMode field switches taps between playing a
 * video and toggling its selection. Play, delete and details menu actions work on the adapter's
 * selected positions. Deletion runs on a background task that asks MainActivity to rescan media
 * when it ends.
 */
package com.fenrolia.newvideopalyer.player;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    /**
     * Built once in onCreate over videoList, and it also holds the selection state that the action
     * mode reads and clears.
     */
    public VideoAdapter adapter;
    /**
     * Indexed by adapter position, so a position from the RecyclerView doubles as an index here
     * when playing or describing a video.
     */
    public List<VideoItem> videoList = new ArrayList<VideoItem>();

    /**
     * Only observes touches forwarded from onInterceptTouchEvent, turning them into single taps
     * and long presses for GestureListener.
     */
    public GestureDetectorCompat gestureDetector;


    public MyRecyclerView recyclerView;
    /**
     * Non-null only while multi-select mode is active, and onClick uses that to decide between
     * selecting and playing.
     */
    public ActionMode actionMode;



    /**
     * Stays empty when the intent carries no folder_path extra. It is both the LIKE prefix of the
     * query and the parent directory each result must match.
     */
    public String folderPath = "";
    public String folderName = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        setSupportActionBar(toolbar);


        // Picks the banner from the network name chosen in SplashScreen. Any other value leaves
        // the adMobView container empty.
        if (SplashScreen.adNetwork.equals("facebook")) {
            AdView adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            View container = findViewById(R.id.adMobView);
            RelativeLayout adContainer = (RelativeLayout) container;

            adContainer.addView(adView);
            adView.loadAd();
        } else if (SplashScreen.adNetwork.equals("admob")) {
            View container = findViewById(R.id.adMobView);
            RelativeLayout adContainer = (RelativeLayout) container;

            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            adContainer.addView(mAdView);

            AdRequest request = new AdRequest.Builder().build();
            mAdView.loadAd(request);
        }

        // Each extra is checked separately, so a missing key keeps the field's empty default
        // instead of setting it to null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("folder_path")) {
            folderPath = getIntent().getExtras().getString("folder_path");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("folder_name")) {
            folderName = getIntent().getExtras().getString("folder_name");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("folder_position")) {
            getIntent().getExtras().getInt("folder_position");
        }

        // DATA holds the file path and is used both to filter by folder and as the path that
        // playback needs. SIZE is read twice to keep raw bytes as well as a formatted string.
        final String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE
        };

        List<VideoItem> tempVideosList = new ArrayList<>();

        // Binds folderPath plus a trailing wildcard, newest first by DATE_ADDED. For
        // "/sdcard/Movies" the pattern matches files in "/sdcard/Movies/Trips" and also in a
        // sibling such as "/sdcard/MoviesOld", and the parent check below drops both.
        Cursor cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.DATA + " Like ?",
                new String[]{folderPath + "%"},
                MediaStore.Video.Media.DATE_ADDED + " DESC"
        );
        while (cursor.moveToNext()) {
            // the LIKE query also matches subfolders; keep only videos directly inside the folder
            if (new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))).getParent().equalsIgnoreCase(folderPath)) {
                VideoItem item = new VideoItem();
                item.id = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                item.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                // DATE_ADDED is stored in seconds, so it is scaled to milliseconds before
                // formatting, for example 60 becomes 60000.
                item.dateAdded = VideoUtils.formatDate(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED))) * 1000L);
                item.duration = VideoUtils.formatDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                item.resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                // Kept as a number so the multi-selection details dialog can add sizes together
                // before formatting them.
                item.sizeInBytes = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                item.size = VideoUtils.formatSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))), false);
                item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                tempVideosList.add(item);
            }
        }
        cursor.close();

        // The list is swapped in whole only after the cursor is closed, so the adapter never sees
        // a half-filled list.
        videoList = tempVideosList;
        try {

            // All view wiring happens inside this try, so an exception here leaves the screen
            // without a working list and is not reported.
            adapter = new VideoAdapter(this, videoList);
            recyclerView = (MyRecyclerView) findViewById(R.id.rv_videos);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // Registers this activity as the item touch listener, which is the only way taps reach
            // gestureDetector and so onClick.
            recyclerView.addOnItemTouchListener(this);

            gestureDetector = new GestureDetectorCompat(this, new GestureListener());
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(folderName);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow closes this screen instead of navigating to a declared parent activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }catch (Exception e){

        }

    }



    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // forward list touches to the gesture detector
        gestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView keep handling scrolls itself, because the detector
        // only watches the stream.
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }



    /**
     * Requires actionMode to be set, since the title shows the new selected count right after the
     * adapter flips the row.
     */
    public void toggleSelection(int position) {
        adapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedCount()));
    }

    @Override
    public void onClick(View v) {
        // A tap outside any row arrives here as null from findChildViewUnder.
        if(v != null ) {
            int id = v.getId();
            switch (id) {
                // Only a row whose view id is video_item is acted on, so a row layout with a
                // different root id ignores taps.
                case R.id.video_item:
                    // getChildAdapterPosition can return -1 for a view that is not bound.
                    // playVideo ignores negative indexes, but toggleSelection passes the value to
                    // the adapter as it is.
                    int idx = recyclerView.getChildAdapterPosition(v);
                    if (actionMode != null) {
                        toggleSelection(idx);
                        // Invalidating calls onPrepareActionMode again, so the first menu item
                        // appears or hides as the count moves between one and many.
                        actionMode.invalidate();
                        if (adapter.getSelectedCount() == 0) {
                            // Deselecting the last row ends the mode, and onDestroyActionMode then
                            // clears actionMode so that later taps play videos again.
                            actionMode.finish();

                        }
                    } else {
                        playVideo(idx);
                    }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_cab_videos, menu);
            return true;

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // With zero selected neither branch runs and the item keeps its last visibility. With
        // exactly one selected it is shown, which menu_play relies on when it plays
        // selectedPositions.get(0).
        if (adapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (adapter.getSelectedCount() > 1){
            menu.getItem(0).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Read once when the menu item is clicked, so the delete and details listeners use these
        // positions even if they run later.
        final List<Integer> selectedPositions = adapter.getSelectedPositions();
        switch (item.getItemId()) {
            case R.id.menu_play:
                playVideo(selectedPositions.get(0));
                return true;

            case R.id.menu_delete: {
                final View deleteDialogLayout = LayoutInflater.from(VideoListActivity.this).inflate(R.layout.dialog_box_delete, null);

                final TextView message = (TextView) deleteDialogLayout.findViewById(R.id.message);
                TextView title = (TextView) deleteDialogLayout.findViewById(R.id.title_text);

                title.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));


                final Button ok = (Button) deleteDialogLayout.findViewById(R.id.btn_ok);
                final Button cancel = (Button) deleteDialogLayout.findViewById(R.id.btn_cancel);

                final Dialog dialog = new Dialog(VideoListActivity.this);
                dialog.setContentView(deleteDialogLayout);

                dialog.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Long> fileIds = new ArrayList<Long>();
                        // Walks from the end so that, when positions are sorted ascending,
                        // removing one row does not shift the positions still waiting to be
                        // removed. Each id is read from videoList before its row is removed.
                        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                            int idx = selectedPositions.get(i);
                            fileIds.add(videoList.get(idx).id);
                            adapter.removeItem(idx);
                        }
                        try{
                            // Rows are removed from the adapter at once, before the background
                            // delete finishes, and a failure to start the task is not reported.
                            new DeleteVideosTask().execute(fileIds);
                        }catch (Exception e){

                        }
                        dialog.dismiss();
                        // Ending the mode here clears the adapter selection through
                        // onDestroyActionMode.
                        mode.finish();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return true;
            }

            case R.id.menu_details:
                // This count check picks the dialog, and with one row selected the loop below runs
                // once and fills every field from it.
                if (adapter.getSelectedCount() == 1) {
                    final View detail_dialog = LayoutInflater.from(VideoListActivity.this).inflate(R.layout.dialog_box_details_video, null);

                    TextView title = (TextView) detail_dialog.findViewById(R.id.video_title);
                    TextView name = (TextView) detail_dialog.findViewById(R.id.video_name);
                    TextView path = (TextView) detail_dialog.findViewById(R.id.video_path);
                    TextView date = (TextView) detail_dialog.findViewById(R.id.video_date_added);
                    TextView format = (TextView) detail_dialog.findViewById(R.id.video_mime);
                    TextView resolution = (TextView) detail_dialog.findViewById(R.id.video_resolution);
                    TextView duration = (TextView) detail_dialog.findViewById(R.id.video_duration);
                    TextView size = (TextView) detail_dialog.findViewById(R.id.video_size);
                    final Button ok = (Button) detail_dialog.findViewById(R.id.btn_ok);

                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        int idx = selectedPositions.get(i);
                        title.setText(videoList.get(idx).title);
                        name.setText(videoList.get(idx).displayName);
                        path.setText(videoList.get(idx).path);
                        date.setText(videoList.get(idx).dateAdded);
                        format.setText(videoList.get(idx).mimeType);
                        resolution.setText(videoList.get(idx).resolution);
                        duration.setText(videoList.get(idx).duration);
                        size.setText(videoList.get(idx).size);
                    }
                    final Dialog dialog = new Dialog(VideoListActivity.this);
                    dialog.setContentView(detail_dialog);
                    dialog.show();

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    final View detail_multiple_dialog = LayoutInflater.from(VideoListActivity.this).inflate(R.layout.dialog_box_details_multiple_video, null);
                    TextView size = (TextView) detail_multiple_dialog.findViewById(R.id.video_size);
                    final Button ok = (Button) detail_multiple_dialog.findViewById(R.id.btn_ok);
                    TextView total_selected = (TextView) detail_multiple_dialog.findViewById(R.id.total_selected);

                    total_selected.setText(adapter.getSelectedCount() + "");
                    long s = 0;
                    // Adds raw byte counts before formatting once. For example, 1048576 and 524288
                    // give 1572864 bytes shown as a single size.
                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        int idx = selectedPositions.get(i);
                        s += videoList.get(idx).sizeInBytes;
                    }
                    size.setText(VideoUtils.formatSize(s, false));

                    final Dialog dialog = new Dialog(VideoListActivity.this);
                    dialog.setContentView(detail_multiple_dialog);
                    dialog.show();

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                // Details breaks to the shared return false, while play and delete return true.
                break;
        }
        return false;
    }


    @SuppressLint("WrongConstant")
    public final void playVideo(int idx) {
        // Guards against the -1 that getChildAdapterPosition returns for an unbound view.
        if (idx >= 0) {
            try {
                // Below Android M the player starts at once. From M on, the app must hold the
                // write-settings permission, and without it the user is sent to that system screen
                // and nothing plays.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
                    if (videoList.get(idx).path != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("video_index", idx);
                        // The cast holds because videoList is an ArrayList. Each VideoItem must
                        // also be serializable for the bundle to be written.
                        bundle.putSerializable("video_list", (Serializable) videoList);
                        intent.putExtra("video_info", bundle);
                        // The interstitial counter cycles. With adRetryLimit 3 and adFailed at 1,
                        // two plays raise it to 2 and then 3, and the third play finds it equal,
                        // shows the ad if one is loaded and resets the counter to 1. If no ad is
                        // loaded at that point, the counter stays at the limit, so the next play
                        // tries again.
                        if (SplashScreen.adLoaded) {
                            if (SplashScreen.adRetryLimit == SplashScreen.adFailed) {
                                if (SplashScreen.adNetwork.equals("facebook")) {
                                    if (SplashScreen.interstitialAd.isAdLoaded()) {
                                        SplashScreen.adFailed = 1;
                                        // The player activity is started before show() is called
                                        // on the interstitial.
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
                                SplashScreen.adFailed++;
                                startActivity(intent);
                            }
                        } else {
                            startActivity(intent);
                        }
                    }
                } else {
                    // Settings.System.canWrite only exists from API 23, which is why this call
                    // sits in the M-and-above branch.
                    if (!Settings.System.canWrite(VideoListActivity.this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        Toast.makeText(VideoListActivity.this, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
                        if (videoList.get(idx).path != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("video_index", idx);
                            bundle.putSerializable("video_list", (Serializable) videoList);
                            intent.putExtra("video_info", bundle);
                            if (SplashScreen.adLoaded) {
                                if (SplashScreen.adRetryLimit == SplashScreen.adFailed) {
                                    if (SplashScreen.adNetwork.equals("facebook")) {
                                        if (SplashScreen.interstitialAd.isAdLoaded()) {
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
                                    SplashScreen.adFailed++;
                                    startActivity(intent);
                                }
                            } else {
                                startActivity(intent);
                            }
                            // Records the video's id as played, passed as a string. This happens
                            // only on this branch and only when the path is non-null.
                            VideoUtils.setPlayed(VideoListActivity.this, true, videoList.get(idx).id + "");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The constructor is private, so only this activity creates it, once, in onCreate.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {

        }
        @Override
        public void onLongPress(MotionEvent e) {
            // The 70 ms vibration fires on every long press, even when no selection mode starts
            // because one is already open or the press missed a row.
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(70);
            }
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (actionMode == null && child != null) {
                // actionMode must be assigned before toggleSelection runs, because that method
                // sets the title on it.
                actionMode = startActionMode(VideoListActivity.this);
                toggleSelection(recyclerView.getChildAdapterPosition(child));
                super.onLongPress(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            try{
                // onClick handles a null view itself, and any other exception from the tap is
                // swallowed.
                View v = recyclerView.findChildViewUnder(event.getX(), event.getY());
                onClick(v);
            }catch (Exception e){

            }
            return super.onSingleTapConfirmed(event);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
            // Clearing the field, the adapter's selection and then redrawing every row is what
            // returns the screen to plain playback mode. It runs both when the user closes the
            // mode and when code calls finish().
            actionMode = null;
            adapter.selected.clear();
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes the list of MediaStore ids collected in the delete dialog and runs the deletion off
     * the main thread.
     */
    public class DeleteVideosTask extends AsyncTask<List<Long>, Void, Void> {

        @Override
        public void onPreExecute() {

        }

        @SafeVarargs
        @Override
        public final Void doInBackground(List<Long>... params) {
            final String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.RESOLUTION,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.MIME_TYPE
            };

            List<VideoItem> tempVideosList = new ArrayList<>();

            // Only the first varargs argument is read, which matches the single list passed to
            // execute.
            for (long fileId : params[0]) {
                // Each video is deleted through its own content URI, built from its _ID; one that
                // MediaStore refuses to delete (another app's) is skipped.
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileId);
                try {
                    getApplicationContext().getContentResolver().delete(uri, null, null);
                } catch (SecurityException e) {
                }
            }
            return null;

        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                    // Runs on the main thread after every delete attempt, through MainActivity's
                    // static instance, and any exception from it is swallowed.
                    MainActivity.instance.scanMedia(true);
            }catch (Exception e){

            }
        }
    }
    @Override
    public void onPause() {
        // Leaving the screen ends selection mode, so the selection and the contextual bar do not
        // remain when the user comes back.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

}
