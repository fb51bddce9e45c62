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
import android.webkit.MimeTypeMap;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.avi.AviDirectory;
import com.drew.metadata.mov.QuickTimeDirectory;
import com.drew.metadata.mov.media.QuickTimeVideoDirectory;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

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

    /**
     * Adds a video row as the phone's scanner would, from a file's path and size: the type comes
     * from the extension, the duration and resolution from the file's headers where they can be read.
     */
    public static Uri addVideo(Context context, String path, long sizeInBytes, long dateAddedSeconds) {
        ContentValues values = new ContentValues();
        String name = path.substring(path.lastIndexOf('/') + 1);
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("date_added", dateAddedSeconds);
        values.put("_size", sizeInBytes);
        values.put("_data", path);
        values.put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase()));
        try {
            putHeaders(ImageMetadataReader.readMetadata(new File(path)), values);
        } catch (Exception unreadable) {
            // no such file, or a format the reader does not know: the columns stay empty
        }
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Puts the duration in milliseconds and the "WIDTHxHEIGHT" that MP4, QuickTime or AVI headers give. */
    private static void putHeaders(Metadata metadata, ContentValues values) throws Exception {
        putResolution(values, metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class),
                Mp4VideoDirectory.TAG_WIDTH, Mp4VideoDirectory.TAG_HEIGHT);
        putResolution(values, metadata.getFirstDirectoryOfType(QuickTimeVideoDirectory.class),
                QuickTimeVideoDirectory.TAG_WIDTH, QuickTimeVideoDirectory.TAG_HEIGHT);
        AviDirectory avi = metadata.getFirstDirectoryOfType(AviDirectory.class);
        putResolution(values, avi, AviDirectory.TAG_WIDTH, AviDirectory.TAG_HEIGHT);
        if (avi != null && avi.containsTag(AviDirectory.TAG_DURATION)) {
            long seconds = 0;
            for (String part : avi.getString(AviDirectory.TAG_DURATION).split(":")) {
                seconds = seconds * 60 + Long.parseLong(part);
            }
            values.put("duration", seconds * 1000);
        }
        Directory movie = metadata.getFirstDirectoryOfType(Mp4Directory.class);
        if (movie == null) {
            movie = metadata.getFirstDirectoryOfType(QuickTimeDirectory.class);
        }
        // MP4 and QuickTime number these tags alike: the duration counts units of the time scale
        if (movie != null && movie.containsTag(Mp4Directory.TAG_DURATION) && movie.containsTag(Mp4Directory.TAG_TIME_SCALE)) {
            values.put("duration", movie.getLong(Mp4Directory.TAG_DURATION) * 1000 / movie.getLong(Mp4Directory.TAG_TIME_SCALE));
        }
    }

    private static void putResolution(ContentValues values, Directory video, int widthTag, int heightTag) {
        if (video != null && video.containsTag(widthTag) && video.containsTag(heightTag)) {
            values.put("resolution", video.getString(widthTag) + "x" + video.getString(heightTag));
        }
    }
}
