/*
 * Starts VideoPlayerActivity the way a user does, by building a folder list of three videos,
 * tapping its second row and building the player from the intent the list started. The tests then
 * check how the next and previous buttons move through the passed list and stop at its ends, and
 * how the control overlay shows, hides after its delay and reappears on a tap. Write-settings
 * access is granted first, because without it the list's tap opens the system settings screen
 * instead of the player.
 */
package com.fenrolia.newvideopalyer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.animation.PlayerOverlay;

import com.rulexapps.desisaxvideoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * A fresh player is built by setUp for every test, so button presses in one test don't carry
     * into another.
     */
    private VideoPlayerActivity player;

    /** The player as a tap on the second row of a folder of three videos starts it. */
    @Before
    public void setUp() {
        Phone.reset();
        Phone.allowWriteSettings(true);
        // The added dates are 100, 200 and 300 seconds, and the list shows the newest first, so
        // the rows are c, b, a and row 1 is b.
        Phone.addVideo("/s/Movies/a.mp4", 1, 100);
        Phone.addVideo("/s/Movies/b.mp4", 1, 200);
        Phone.addVideo("/s/Movies/c.mp4", 1, 300);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("folder_path", "/s/Movies").putExtra("folder_name", "Movies");
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        // Lets the list load and lay out, so the row lookup finds a bound view holder.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Phone.touch(list.recyclerView, Phone.row(list.recyclerView, 1), false);
        Intent play = shadowOf(list).getNextStartedActivity();
        player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
    }

    private String playing() {
        // Pairs the path handed to the VideoView with the shown title, so one string checks both.
        return shadowOf(player.videoView).getVideoPath() + " " + player.titleView.getText();
    }

    @Test
    public void playsTheChosenVideoAndMovesThroughTheListToItsEnds() {
        assertEquals("/s/Movies/b.mp4 b", playing());
        View next = player.findViewById(R.id.btn_next);
        View previous = player.findViewById(R.id.btn_prev);
        // Next moves to a higher index in the [c, b, a] list: from b at 1 to a at 2. A second next
        // at the last entry stays on a.
        next.performClick();
        assertEquals("/s/Movies/a.mp4 a", playing());
        next.performClick();
        assertEquals("/s/Movies/a.mp4 a", playing());
        // From a, two presses go back to b and then c. A third press at index 0 stays there, and
        // playback continues.
        previous.performClick();
        previous.performClick();
        assertEquals("/s/Movies/c.mp4 c", playing());
        previous.performClick();
        assertEquals(0, player.videoIndex);
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void overlayShowsWithTheAnimatorAndHidesAfterTheWait() {
        PlayerOverlay overlay = player.overlay;
        View decor = player.getWindow().getDecorView();
        // One second covers the show animation, after which the overlay is visible, the system UI
        // flags are cleared and a hide message is queued.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(overlay.animationDone);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(0, decor.getSystemUiVisibility());
        assertTrue(overlay.handler.hasMessages(PlayerOverlay.MESSAGE_HIDE));

        // Once HIDE_DELAY_MS passes, the queued hide runs, which removes the overlay and sets the
        // hide-navigation flag on the decor view.
        ShadowLooper.idleMainLooper(PlayerOverlay.HIDE_DELAY_MS, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // A tap on the video starts the show animation again, so animationDone stays false until
        // the looper runs it; afterwards both bars are back at translation 0.
        player.videoView.performClick();
        assertFalse(overlay.animationDone);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(overlay.animationDone);
        assertEquals(0, decor.getSystemUiVisibility());
        assertEquals(0, overlay.topBar.getTranslationY(), 0f);
        assertEquals(0, overlay.bottomBar.getTranslationY(), 0f);
    }
}
