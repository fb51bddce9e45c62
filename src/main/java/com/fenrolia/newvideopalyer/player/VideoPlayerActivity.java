/*
 * Reads the video list and the start index from the intent's "video_info" bundle. It wires a tap
 * on the video to the overlay and the previous and next buttons to play, then plays the first
 * video and shows the controls. play is the only place that moves videoIndex, so the buttons step
 * from whatever video is playing. onDestroy clears the overlay's pending messages.
 */
package com.fenrolia.newvideopalyer.player;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.animation.PlayerOverlay;
import app.model.VideoItem;

import com.rulexapps.desisaxvideoplayer.R;

import java.util.List;

/**
 * Plays video_list[video_index] from the "video_info" bundle; previous and next move through the
 * same list, and a tap on the video shows or hides the controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public List<VideoItem> videoList;
    public int videoIndex;
    public VideoView videoView;
    public TextView titleView;
    public PlayerOverlay overlay;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Bundle info = getIntent().getBundleExtra("video_info");
        // The list arrives in Serializable form; the generic cast cannot be checked at runtime.
        videoList = (List<VideoItem>) info.getSerializable("video_list");
        videoView = findViewById(R.id.video_view);
        titleView = findViewById(R.id.tv_video_title);
        overlay = findViewById(R.id.player_overlay);
        // hide() reads this activity to set the system UI flags, so it must be set before any tap
        // or delayed hide can reach it.
        overlay.activity = this;
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlay.toggle();
            }
        });
        findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(videoIndex - 1);
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(videoIndex + 1);
            }
        });
        // An out-of-range start index leaves nothing playing, since play returns early.
        play(info.getInt("video_index"));
        overlay.show();
    }

    /**
     * Plays the video at index; past either end of the list nothing changes.
     */
    public void play(int index) {
        // For example, on the last of three videos, next asks for index 3, which is rejected, so
        // the current video keeps playing.
        if (index < 0 || index >= videoList.size()) {
            return;
        }
        videoIndex = index;
        VideoItem video = videoList.get(index);
        titleView.setText(video.title);
        videoView.setVideoPath(video.path);
        videoView.start();
    }

    @Override
    public void onDestroy() {
        // Drops a queued MESSAGE_HIDE so that hide() cannot run after the activity is gone.
        overlay.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
