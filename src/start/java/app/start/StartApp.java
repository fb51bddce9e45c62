package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.newvideopalyer.player.MainActivity;
import com.fenrolia.newvideopalyer.player.SplashScreen;
import com.rulexapps.desisaxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import stub.MediaStoreProvider;

/**
 * Starts the app as a user would, with Robolectric as the phone: the MediaStore stand-in holds the
 * video files under the folder named by -Dvideos, SplashScreen launches and leads to MainActivity,
 * storage access is granted when the app asks, and the folder list is printed and drawn into
 * target/screen.png. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = launch(new File(System.getProperty("videos")));
        System.out.println("Toolbar: " + MainActivity.toolbar.getTitle());
        RecyclerView list = main.findViewById(R.id.rv_folders);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Folder: " + text(row, R.id.tv_folder_name) + " | " + text(row, R.id.tv_total_videos));
        }
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Fills the MediaStore stand-in from the folder, follows the splash to MainActivity, grants
     * storage access when asked and waits until the scan shows the folder list.
     */
    public static MainActivity launch(File videos) throws InterruptedException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        addVideos(videos);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        for (int i = 0; i < 100 && main.getFragmentManager().findFragmentByTag("home") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // a frame, so that the new list is laid out
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main;
    }

    private static void addVideos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(file);
            } else if (file.getName().matches("(?i).*\\.(mp4|mkv|3gp|webm|avi|mov)")) {
                MediaStoreProvider.addVideo(RuntimeEnvironment.getApplication(), file.getAbsolutePath(), file.length(), file.lastModified() / 1000);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
