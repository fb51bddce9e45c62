/*
 * Checks VideoListActivity and AllVideoActivity over a MediaStore provider filled by setUp: the
 * listing order and row texts, and what a tap does with and without write-settings access. It also
 * covers selection in action mode, deletion and rescans, and the details dialog. The formatting
 * helpers of VideoUtils and the thumbnail request handler are checked directly at the end. setUp
 * adds two videos in /s/Movies with duration and resolution, one in its subfolder and one in a
 * sibling folder whose path shares the prefix, so the folder screen must exclude both. Tests that
 * check rescans call Phone.startMain first so MainActivity.videos exists to be refreshed.
 */
package com.fenrolia.newvideopalyer.player;

import static com.fenrolia.newvideopalyer.player.Phone.row;
import static com.fenrolia.newvideopalyer.player.Phone.text;
import static com.fenrolia.newvideopalyer.player.Phone.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import app.model.VideoItem;
import app.util.ThumbnailRequestHandler;
import app.util.VideoUtils;

import com.rulexapps.desisaxvideoplayer.R;
import com.squareup.picasso.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import stub.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * MediaStore row ids of the two folder videos, used to check played records and deletions by
     * id.
     */
    private long older;
    private long newer;

    @Before
    public void setUp() {
        Phone.reset();
        // 65000 ms shows as 1:05, and 3723000 ms is 1 h 2 min 3 s, which shows as 1:02:03. Dates
        // of 100 and 200 seconds put newer above older.
        older = Phone.addVideo("/s/Movies/older.mp4", 1024, 100, 65000, "1280x720");
        newer = Phone.addVideo("/s/Movies/newer.mp4", 2048, 200, 3723000, "640x360");
        Phone.addVideo("/s/Movies/Sub/inside.mp4", 1, 300);
        Phone.addVideo("/s/Movies2/beside.mp4", 1024, 400);
    }

    private VideoListActivity open() {
        // folder_path selects the rows, and folder_name becomes the toolbar title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("folder_path", "/s/Movies").putExtra("folder_name", "Movies").putExtra("folder_position", 1);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets Glide's paused requests and the first layout run. */
    private static void settle() {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }


    @Test
    public void listsTheFolderVideosNewestFirstAndTheUpArrowFinishes() {
        VideoListActivity activity = open();
        assertEquals("Movies", activity.getSupportActionBar().getTitle().toString());
        // Only the two direct children of /s/Movies are listed: Sub/inside is in a subfolder, and
        // Movies2/beside only shares the path prefix.
        assertEquals(2, activity.adapter.getItemCount());
        View first = row(activity.recyclerView, 0);
        assertEquals("newer", text(first, R.id.tv_title));
        assertEquals("1:02:03", text(first, R.id.tv_duration));
        assertEquals("640x360", text(first, R.id.tv_resolution));
        assertEquals("older", text(row(activity.recyclerView, 1), R.id.tv_title));
        ImageView thumb = first.findViewById(R.id.iv_video_thumb);
        // After the settle, the thumbnail view still holds a black ColorDrawable rather than a
        // video frame.
        assertEquals(Color.BLACK, ((ColorDrawable) thumb.getDrawable()).getColor());

        Phone.pressUp(activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapWithoutWriteSettingsAccessOpensTheSystemScreenForThisApp() {
        // With write-settings denied, the tap opens the system screen for this app and shows a
        // toast instead of playing; the null next intent confirms the player was not also started.
        Phone.allowWriteSettings(false);
        VideoListActivity activity = open();
        touch(activity.recyclerView, row(activity.recyclerView, 0), false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        // The URI names the application id, not the Java package of these classes.
        assertEquals(Uri.parse("package:com.rulexapps.desisaxvideoplayer"), intent.getData());
        assertEquals("Please allow this permission after access video player", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapWithAccessPlaysAndRecordsTheVideo() {
        Phone.allowWriteSettings(true);
        VideoListActivity activity = open();
        // Row 1 is older, so the player gets index 1 of the passed list. Only the tapped video's
        // id is recorded as played.
        touch(activity.recyclerView, row(activity.recyclerView, 1), false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        @SuppressWarnings("unchecked")
        List<VideoItem> list = (List<VideoItem>) info.getSerializable("video_list");
        assertEquals("/s/Movies/older.mp4", list.get(1).path);
        assertTrue(VideoUtils.isPlayed(activity, "" + older));
        assertFalse(VideoUtils.isPlayed(activity, "" + newer));
    }

    @Test
    public void selectionShowsPlayOnlyForOneRowAndPlaysIt() {
        Phone.allowWriteSettings(true);
        VideoListActivity activity = open();
        // A long press starts action mode with one row selected, and Play is offered only while
        // exactly one row is selected.
        touch(activity.recyclerView, row(activity.recyclerView, 0), true);
        assertEquals("1 selected", activity.actionMode.getTitle().toString());
        Menu menu = activity.actionMode.getMenu();
        assertTrue(menu.findItem(R.id.menu_play).isVisible());
        // In action mode a plain tap toggles a row: selecting row 1 makes two and hides Play, then
        // tapping row 0 again deselects it, leaving row 1.
        touch(activity.recyclerView, row(activity.recyclerView, 1), false);
        assertEquals("2 selected", activity.actionMode.getTitle().toString());
        assertFalse(menu.findItem(R.id.menu_play).isVisible());
        touch(activity.recyclerView, row(activity.recyclerView, 0), false);
        assertTrue(menu.findItem(R.id.menu_play).isVisible());

        // Play acts on the one remaining selection, row 1, hence index 1.
        activity.onActionItemClicked(activity.actionMode, menu.findItem(R.id.menu_play));
        Bundle info = shadowOf(activity).getNextStartedActivity().getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
    }

    @Test
    public void deleteDropsTheRowsAndTheirMediaStoreRowsAndRescans() throws Exception {
        Phone.startMain();
        VideoListActivity activity = open();
        touch(activity.recyclerView, row(activity.recyclerView, 0), true);
        touch(activity.recyclerView, row(activity.recyclerView, 1), false);
        // Calling onActionItemClicked directly bypasses the action bar, so a RoboMenuItem with the
        // id is enough.
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_delete));
        assertEquals("Delete video", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming empties the list at once and ends action mode, while the MediaStore deletion
        // and Main's rescan finish later, hence the waits.
        assertEquals(0, activity.adapter.getItemCount());
        assertNull(activity.actionMode);
        // Two of setUp's four rows remain, the ones outside /s/Movies.
        Phone.waitFor(() -> Phone.mediaStore("_id").size() == 2);
        assertFalse(Phone.mediaStore("_id").contains("" + older));
        assertFalse(Phone.mediaStore("_id").contains("" + newer));
        Phone.waitFor(() -> MainActivity.videos.size() == 2);
    }

    /** The phone's MediaStore, which refuses to delete another app's video. */
    public static class OwnVideosOnly extends MediaStoreProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test can only
         * reach it through the class.
         */
        static String othersId;

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The last path segment of a row URI is the row id, so only that one video's deletion
            // is refused, and every other row passes to the normal delete.
            if (uri.getLastPathSegment().equals(othersId)) {
                throw new SecurityException("another app's video");
            }
            return super.delete(uri, selection, args);
        }
    }

    @Test
    public void allVideosDeleteSkipsAVideoMediaStoreRefusesAndRescans() throws Exception {
        // Registers the refusing provider under the same "media" authority. Deleting the two
        // selected rows empties the list, so only the two videos added here are listed.
        Robolectric.setupContentProvider(OwnVideosOnly.class, "media");
        // Dates of 100 and 200 put own at row 0 and others at row 1, and both are selected below.
        OwnVideosOnly.othersId = "" + Phone.addVideo("/s/Movies/others.mp4", 1, 100);
        Phone.addVideo("/s/Movies/own.mp4", 1, 200);
        Phone.startMain();
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        settle();
        touch(activity.recyclerView, row(activity.recyclerView, 0), true);
        touch(activity.recyclerView, row(activity.recyclerView, 1), false);
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The list drops both rows, but the refused row stays in MediaStore and so comes back in
        // Main's rescan as its only video.
        assertEquals(0, activity.adapter.getItemCount());
        Phone.waitFor(() -> MainActivity.videos.size() == 1);
        assertEquals(Collections.singletonList(OwnVideosOnly.othersId), Phone.mediaStore("_id"));
        assertEquals("/s/Movies/others.mp4", MainActivity.videos.get(0).path);
    }

    @Test
    public void detailsShowOneVideoOrTheCountAndTotalSize() {
        // UTC keeps the date formatted from the 100 second value from shifting with the machine's
        // time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        VideoListActivity activity = open();
        touch(activity.recyclerView, row(activity.recyclerView, 1), true);
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_details));
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // One selection shows every field of older: resolution 1280x720, 65000 ms as 1:05, and
        // 1024 bytes as 1.0 KiB in binary units.
        assertEquals("older [older.mp4] /s/Movies/older.mp4 01 Jan 1970 video/mp4 1280x720 1:05 1.0 KiB",
                text(details, R.id.video_title) + " [" + text(details, R.id.video_name) + "] "
                        + text(details, R.id.video_path) + " " + text(details, R.id.video_date_added) + " "
                        + text(details, R.id.video_mime) + " " + text(details, R.id.video_resolution) + " "
                        + text(details, R.id.video_duration) + " " + text(details, R.id.video_size));

        // With two selected, the dialog shows the count and the summed size, 1024 + 2048 = 3072
        // bytes, which is 3.0 KiB.
        touch(activity.recyclerView, row(activity.recyclerView, 0), false);
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_details));
        details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2", text(details, R.id.total_selected));
        assertEquals("3.0 KiB", text(details, R.id.video_size));
    }

    @Test
    public void allVideosWorkOverTheScannedList() throws Exception {
        Phone.allowWriteSettings(true);
        // Main's scan must exist first, because this screen lists MainActivity.videos rather than
        // one folder.
        Phone.startMain();
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        settle();
        assertEquals("All Videos", activity.getSupportActionBar().getTitle().toString());
        assertEquals(4, activity.adapter.getItemCount());
        // All four videos are listed newest first: beside (400), inside (300), newer (200), older
        // (100).
        assertEquals("beside", text(row(activity.recyclerView, 0), R.id.tv_title));

        // Row 2 is newer at 2048 bytes, shown as 2.0 KiB; adding row 0, beside at 1024 bytes,
        // makes 3.0 KiB.
        touch(activity.recyclerView, row(activity.recyclerView, 2), true);
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_details));
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2.0 KiB", text(details, R.id.video_size));
        touch(activity.recyclerView, row(activity.recyclerView, 0), false);
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_details));
        details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("3.0 KiB", text(details, R.id.video_size));
        // Finishing action mode clears the selection, so the next touch is a plain tap that plays.
        activity.actionMode.finish();
        assertEquals(0, activity.adapter.getSelectedCount());
        settle();

        touch(activity.recyclerView, row(activity.recyclerView, 2), false);
        Bundle info = shadowOf(activity).getNextStartedActivity().getBundleExtra("video_info");
        // The tap passes the whole scanned list of four with the tapped index 2, and records newer
        // as played.
        assertEquals(2, info.getInt("video_index"));
        assertEquals(4, ((List<?>) info.getSerializable("video_list")).size());
        assertTrue(VideoUtils.isPlayed(activity, "" + newer));
    }

    @Test
    public void textsOfSizesDatesAndDurations() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Below 1024 bytes the size stays in bytes. 1536 / 1024 gives 1.5 KiB, and with the flag
        // true 1500 / 1000 gives 1.5 kB. 4500000000 / 1024³ is about 4.19, giving 4.2 GiB.
        assertEquals("999 B", VideoUtils.formatSize(999, false));
        assertEquals("1.5 KiB", VideoUtils.formatSize(1536, false));
        assertEquals("1.5 kB", VideoUtils.formatSize(1500, true));
        assertEquals("4.2 GiB", VideoUtils.formatSize(4500000000L, false));
        assertEquals("05 Mar 2020", VideoUtils.formatDate(1583400000000L));
        // 59999 ms is cut to 0:59, not rounded. An hour or more adds an hours field, and a null
        // duration gives an empty string.
        assertEquals("0:59", VideoUtils.formatDuration("59999"));
        assertEquals("1:00:00", VideoUtils.formatDuration("3600000"));
        assertEquals("", VideoUtils.formatDuration(null));
    }

    @Test
    public void thumbnailHandlerMakesAFrameOfAVideoFile() throws Exception {
        ThumbnailRequestHandler handler = new ThumbnailRequestHandler();
        Uri video = Uri.parse("file:///s/Movies/older.mp4");
        // Only file-scheme URIs of a video file are accepted, so a jpg file or an http video is
        // left to other handlers.
        assertTrue(handler.canHandleRequest(new Request.Builder(video).build()));
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("file:///s/a.jpg")).build()));
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("http://h/a.mp4")).build()));
        Bitmap frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The shadow retriever returns this frame for that path at FRAME_TIME_US, so load must ask
        // for exactly that time to get it back.
        ShadowMediaMetadataRetriever.addFrame("/s/Movies/older.mp4", ThumbnailRequestHandler.FRAME_TIME_US, frame);
        assertTrue(frame.sameAs(handler.load(new Request.Builder(video).build(), 0).getBitmap()));
    }
}
