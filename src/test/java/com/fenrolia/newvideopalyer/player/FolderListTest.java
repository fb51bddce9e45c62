/*
 * Drives MainActivity's folder screen under Robolectric through the Phone helpers. Videos are
 * registered with a path, a byte size and a further number, then the activity starts. Assertions
 * read MainActivity's static fields, the FolderFragment under tag "home" and the row texts. The
 * permission tests answer the storage request by hand. Later tests cover tapping, refresh,
 * long-press selection, delete and the details dialog. Each test begins from Phone.reset().
 */
package com.fenrolia.newvideopalyer.player;

import static com.fenrolia.newvideopalyer.player.Phone.row;
import static com.fenrolia.newvideopalyer.player.Phone.text;
import static com.fenrolia.newvideopalyer.player.Phone.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.folder.fragment.FolderFragment;
import app.model.FolderItem;

import com.google.android.material.snackbar.Snackbar;
import com.rulexapps.desisaxvideoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Phone.reset();
    }

    /**
     * Tests poll this lookup to learn when a scan has produced a fragment, or when a refresh has
     * replaced it.
     */
    private FolderFragment fragment(MainActivity main) {
        return (FolderFragment) main.getFragmentManager().findFragmentByTag("home");
    }

    private List<String> rows(MainActivity main) {
        // Idling the main looper first lets pending adapter updates and layout run, so the rows
        // read below are current.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = fragment(main).recyclerView;
        List<String> rows = new ArrayList<>();
        // The count comes from the adapter rather than the laid-out children, so every item is
        // read, each as "name | count".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(row(list, i), R.id.tv_folder_name) + " | " + text(row(list, i), R.id.tv_total_videos));
        }
        return rows;
    }

    @Test
    public void withStorageAccessTheScanGroupsVideosByFolderSortedByName() throws Exception {
        Phone.addVideo("/s/movies/a.mp4", 1000, 100);
        Phone.addVideo("/s/movies/b.mp4", 2000, 200);
        Phone.addVideo("/s/Camera/c.mp4", 500, 300);
        Phone.addVideo("/s/0/d.mp4", 10, 400);
        Phone.addVideo("/s/Zoo/z.mp4", 10, 500);
        MainActivity main = Phone.startMain();

        assertEquals(5, MainActivity.videos.size());
        // Index 3 because folders are sorted by name case-sensitively, in character order: "0",
        // "Camera", "Zoo", "movies", digits before upper case before lower case.
        FolderItem movies = MainActivity.folders.get(3);
        assertEquals("/s/movies", movies.path);
        assertEquals(2, movies.videoCount);
        // This is 1000 + 2000 bytes. The row text then shows folder 0 as Internal Storage and
        // capitalizes movies, while the order stays that of the raw names.
        assertEquals(3000, movies.size);
        // case-sensitive order: "Zoo" before "movies"
        assertEquals("[Internal Storage | 1 Video, Camera | 1 Video, Zoo | 1 Video, Movies | 2 Videos]",
                rows(main).toString());
        assertEquals("Video Player", MainActivity.toolbar.getTitle().toString());
    }

    @Test
    public void withoutAccessItAsksAndScansOnceGranted() throws Exception {
        Phone.addVideo("/s/Movies/a.mp4", 1000, 100);
        // Built directly instead of through Phone.startMain, so the launch stops at the storage
        // request rather than scanning.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Granting starts the scan. The progress bar shows until the folder fragment appears,
        // after which it is gone.
        Phone.answerPermissions(main, true);
        assertEquals(View.VISIBLE, MainActivity.progressBar.getVisibility());
        Phone.waitFor(() -> fragment(main) != null);
        assertEquals("[Movies | 1 Video]", rows(main).toString());
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
    }

    @Test
    public void deniedShowsTheSnackbarWhoseOkAsksAgainOrScans() throws Exception {
        Phone.addVideo("/s/Movies/a.mp4", 1000, 100);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a cancelled request, with no results, is a denial too
        Phone.answerPermissions(main, null);
        // A denial shows an indefinite snackbar, so it stays until its OK is pressed.
        Phone.waitFor(() -> main.snackbar.isShown());
        assertEquals(Snackbar.LENGTH_INDEFINITE, main.snackbar.getDuration());
        assertEquals("Storage access permission is required to scan and play media files on device.",
                text(main.snackbar.getView(), R.id.snackbar_text));

        final Snackbar first = main.snackbar;
        // OK asks again, this time for READ_EXTERNAL_STORAGE under the same request code, while
        // the launch asked for WRITE_EXTERNAL_STORAGE.
        first.getView().findViewById(R.id.snackbar_action).performClick();
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        assertEquals(12, again.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, again.requestedPermissions[0]);
        // The first snackbar must be gone before the next answer, so that main.snackbar below is
        // the one raised by the second denial.
        Phone.waitFor(() -> !first.isShownOrQueued());

        Phone.answerPermissions(main, false);
        // Granting storage behind the second snackbar makes its OK scan instead of asking again.
        Phone.grantStorage();
        main.snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        Phone.waitFor(() -> fragment(main) != null);
        assertEquals("[Movies | 1 Video]", rows(main).toString());
    }

    @Test
    public void tapOpensTheFolderAndPullingRescans() throws Exception {
        Phone.addVideo("/s/Camera/c.mp4", 500, 300);
        Phone.addVideo("/s/Movies/a.mp4", 1000, 100);
        final MainActivity main = Phone.startMain();
        final FolderFragment first = fragment(main);
        // Row 1 is Movies because of the name order. A plain tap opens VideoListActivity with the
        // folder's path, name and list position.
        touch(first.recyclerView, row(first.recyclerView, 1), false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/s/Movies", intent.getStringExtra("folder_path"));
        assertEquals("Movies", intent.getStringExtra("folder_name"));
        assertEquals(1, intent.getIntExtra("folder_position", -1));

        // A video added after the scan appears only after onRefresh, which swaps in a new
        // fragment; the wait checks identity, not content.
        Phone.addVideo("/s/Music/m.mp4", 10, 400);
        first.onRefresh();
        Phone.waitFor(() -> fragment(main) != first);
        assertEquals("[Camera | 1 Video, Movies | 1 Video, Music | 1 Video]", rows(main).toString());
    }

    @Test
    public void longPressStartsSelectionThatTapsToggle() throws Exception {
        Phone.addVideo("/s/Camera/c.mp4", 500, 300);
        Phone.addVideo("/s/Movies/a.mp4", 1000, 100);
        MainActivity main = Phone.startMain();
        FolderFragment fragment = fragment(main);
        RecyclerView list = fragment.recyclerView;
        // A long press starts an action mode. Later taps toggle rows, and the title counts the
        // selection: 1, then 2, then 1.
        touch(list, row(list, 0), true);
        assertEquals("1 selected", fragment.actionMode.getTitle().toString());
        touch(list, row(list, 1), false);
        assertEquals("2 selected", fragment.actionMode.getTitle().toString());
        touch(list, row(list, 0), false);
        assertEquals("1 selected", fragment.actionMode.getTitle().toString());
        // Unselecting the last row ends the action mode and clears the count. No tap during
        // selection opened a folder.
        touch(list, row(list, 1), false);
        assertNull(fragment.actionMode);
        assertEquals(0, fragment.adapter.getSelectedCount());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deleteDropsOnlyTheVideosDirectlyInsideAndEmptyFolders() throws Exception {
        // Deletion touches the disk, so real files are made in a temporary folder. Movies/Sub is
        // its own folder, and Movies2 shares the Movies prefix.
        File root = tmp.getRoot();
        String movies = video(root, "Movies/a.mp4");
        String sub = video(root, "Movies/Sub/y.mp4");
        String sibling = video(root, "Movies2/x.mp4");
        String camera = video(root, "Camera/c.mp4");
        MainActivity main = Phone.startMain();
        FolderFragment fragment = fragment(main);
        RecyclerView list = fragment.recyclerView;
        // Sub is listed apart from Movies because grouping uses the direct parent only.
        assertEquals("[Camera | 1 Video, Movies | 1 Video, Movies2 | 1 Video, Sub | 1 Video]", rows(main).toString());
        touch(list, row(list, 0), true);
        touch(list, row(list, 1), false);

        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.menu_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete folder", text(dialog.getWindow().getDecorView(), R.id.title_text));
        // Cancel leaves both the list and the MediaStore rows untouched.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(4, Phone.mediaStore("_data").size());

        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.menu_delete));
        // OK deletes only the files directly inside the selected folders. Movies/a.mp4 goes, while
        // Movies/Sub/y.mp4 and Movies2/x.mp4 stay. Camera, left empty, is removed as a directory,
        // and Movies still holds Sub.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertNull(fragment.actionMode);
        assertEquals("[Movies2 | 1 Video, Sub | 1 Video]", rows(main).toString());
        // The MediaStore rows shrink later than the list does, so the test waits for two remaining
        // rows.
        Phone.waitFor(() -> Phone.mediaStore("_data").size() == 2);
        assertEquals("[" + sub + ", " + sibling + "]", Phone.mediaStore("_data").toString());
        assertFalse(new File(camera).getParentFile().exists());
        assertFalse(new File(movies).exists());
        assertTrue(new File(movies).getParentFile().exists());
    }

    /**
     * Creates an empty file, registers it with 1500 bytes and returns its path for the assertions.
     */
    private String video(File root, String name) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        Phone.addVideo(file.getPath(), 1500, 100);
        return file.getPath();
    }

    @Test
    public void detailsShowOneFolderOrTheCountAndTotalOfSeveral() throws Exception {
        Phone.addVideo("/s/Camera/c.mp4", 500, 300);
        Phone.addVideo("/s/Movies/a.mp4", 1024, 100);
        Phone.addVideo("/s/Movies/b.mp4", 2048, 200);
        MainActivity main = Phone.startMain();
        FolderFragment fragment = fragment(main);
        RecyclerView list = fragment.recyclerView;
        touch(list, row(list, 1), true);
        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.menu_details));
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Movies", text(details, R.id.folder_name));
        assertEquals("/s/Movies", text(details, R.id.folder_path));
        assertEquals("2", text(details, R.id.total_videos));
        // 1024 + 2048 = 3072 bytes, shown in 1024-based units.
        assertEquals("3.0 KiB", text(details, R.id.size));

        // Adding Camera makes a multiple selection. The dialog then shows the count 2 and the
        // total 500 + 3072 = 3572 bytes, about 3.49 KiB, written "3.5 KiB". The action mode stays
        // open.
        touch(list, row(list, 0), false);
        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.menu_details));
        details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2", text(details, R.id.total_selected));
        assertEquals("3.5 KiB", text(details, R.id.video_size));
        assertNotNull(fragment.actionMode);
    }
}
