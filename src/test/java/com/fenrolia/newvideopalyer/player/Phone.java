package com.fenrolia.newvideopalyer.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.AdServer;
import stub.MediaStoreProvider;

/**
 * What the tests do as the phone and its user: MediaStore rows, storage access, touches and waits.
 */
public final class Phone {

    private Phone() {
    }

    /**
     * A fresh MediaStore stand-in and the app's static state as at a cold start.
     */
    public static void reset() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AdServer.fill(null);
        SplashScreen.adLoaded = false;
        SplashScreen.adFailed = 1;
        SplashScreen.adRetryLimit = 2;
        SplashScreen.adNetwork = "facebook";
        SplashScreen.resumed = 0;
    }

    public static long addVideo(String path, long size, long dateAddedSeconds) {
        return Long.parseLong(MediaStoreProvider.addVideo(RuntimeEnvironment.getApplication(), path, size,
                dateAddedSeconds).getLastPathSegment());
    }

    /**
     * A video row with the duration and resolution the phone's scanner would have read.
     */
    public static long addVideo(String path, long size, long dateAddedSeconds, long durationMs, String resolution) {
        long id = addVideo(path, size, dateAddedSeconds);
        ContentValues values = new ContentValues();
        values.put("duration", durationMs);
        values.put("resolution", resolution);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), values, null, null);
        return id;
    }

    /**
     * One column of every MediaStore row, in _id order.
     */
    public static List<String> mediaStore(String column) {
        List<String> values = new ArrayList<>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{column}, null, null, "_id");
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The user's answer to the app's last permission request, delivered as the system delivers it;
     * null answers as a cancelled request does (no results).
     */
    public static void answerPermissions(Activity activity, Boolean granted) {
        String[] names = new String[0];
        int[] results = new int[0];
        if (granted != null) {
            names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            results = new int[names.length];
            Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (granted) {
                grantStorage();
            }
        }
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, shadowOf(activity).getLastRequestedPermission().requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    /**
     * The user's switch for the app on the system's write-settings screen.
     */
    public static void allowWriteSettings(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /**
     * Runs the main looper, with the clock moving, until done holds (background tasks included).
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue("timed out", done.call());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    public static MainActivity startMain() throws Exception {
        return startMain(null);
    }

    /**
     * MainActivity started by the intent with storage access, once its scan shows the folder list.
     */
    public static MainActivity startMain(Intent intent) throws Exception {
        grantStorage();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("home") != null);
        return main;
    }

    /**
     * A tap on the toolbar's up arrow.
     */
    public static void pressUp(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A finger on the list at the row, lifted at once (a tap) or after holding (a long press).
     */
    public static void touch(RecyclerView list, View row, boolean hold) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(hold ? 1000 : 50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
