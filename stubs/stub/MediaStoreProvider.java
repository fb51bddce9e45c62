package stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the phone's MediaStore video table (authority "media") on SQLite, with the columns
 * the app reads. The start and the tests register it; it is never in the app's manifest.
 */
public class MediaStoreProvider extends ContentProvider {

    public SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                        + " title TEXT, date_added INTEGER, duration INTEGER, resolution TEXT, _size INTEGER,"
                        + " _data TEXT, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Adds the id of an item URI to the selection, as a parameter. */
    private String[] withId(Uri uri, String[] args) {
        return isItem(uri) ? DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getLastPathSegment()}) : args;
    }

    private String selection(Uri uri, String selection) {
        return isItem(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static boolean isItem(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("video", projection, selection(uri, selection), withId(uri, args), null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, db.insert("video", null, values));
    }

    /**
     * Deletes the rows and, as the phone's MediaStore does, their files.
     */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        Cursor cursor = query(uri, new String[]{"_data"}, selection, args, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("video", selection(uri, selection), withId(uri, args));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("video", values, selection(uri, selection), withId(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Adds a video row as the phone's scanner would, from a file's path and size. */
    public static Uri addVideo(Context context, String path, long sizeInBytes, long dateAddedSeconds) {
        ContentValues values = new ContentValues();
        String name = path.substring(path.lastIndexOf('/') + 1);
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("date_added", dateAddedSeconds);
        values.put("_size", sizeInBytes);
        values.put("_data", path);
        values.put("mime_type", "video/mp4");
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
