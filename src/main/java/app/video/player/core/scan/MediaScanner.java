/*
 * Reads every video row from the MediaStore external content URI into VideoItems, with date,
 * duration and size already turned into display text. It then groups those items into FolderItems
 * keyed by parent directory. getVideos stores its list in the videos field, and getFolders reuses
 * that list whenever it is set, so folder totals reflect the last getVideos call until it runs
 * again.
 */
package app.video.player.core.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.model.FolderItem;
import app.model.VideoItem;
import app.util.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's videos from MediaStore, and groups them into folders by parent directory.
 */
public class MediaScanner {

    public Context context;
    /**
     * The rows of the last getVideos(), which getFolders() groups instead of querying again.
     */
    public List<VideoItem> videos;

    public MediaScanner(Context context) {
        this.context = context;
    }

    /**
     * Every video row, newest first, formatted as the video lists show them.
     */
    public List<VideoItem> getVideos() {
        List<VideoItem> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION,
                        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        while (cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            item.id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            item.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
            item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            // DATE_ADDED holds seconds; multiplying by 1000 gives the milliseconds formatDate
            // expects, so 100 becomes 100000.
            item.dateAdded = VideoUtils.formatDate(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)) * 1000L);
            // The duration is read as text, so a null column reaches Long.parseLong, throws
            // NumberFormatException inside formatDuration and ends up as an empty string rather
            // than "0:00".
            item.duration = VideoUtils.formatDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
            item.resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
            item.sizeInBytes = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            // false selects 1024-based units, so 3072 bytes reads "3.0 KiB".
            item.size = VideoUtils.formatSize(item.sizeInBytes, false);
            item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
            videos.add(item);
        }
        cursor.close();
        this.videos = videos;
        return videos;
    }

    /**
     * One folder per parent directory of the videos (those of the last getVideos(), else a new
     * query), with its name, path, video count and total bytes.
     */
    public List<FolderItem> getFolders() {
        // LinkedHashMap keeps folders in the order their first video appeared, which is newest
        // first because of the query's sort.
        Map<String, FolderItem> folders = new LinkedHashMap<>();
        for (VideoItem video : videos != null ? videos : getVideos()) {
            // A folder is identified by its full parent path, so /s/a/Movies and /s/b/Movies stay
            // two entries with the same name.
            File parent = new File(video.path).getParentFile();
            FolderItem folder = folders.get(parent.getPath());
            if (folder == null) {
                folder = new FolderItem();
                folder.name = parent.getName();
                folder.path = parent.getPath();
                folders.put(folder.path, folder);
            }
            folder.videoCount++;
            // Raw bytes are summed, so videos of 1000 and 2000 bytes in one folder give 3000.
            folder.size += video.sizeInBytes;
        }
        return new ArrayList<>(folders.values());
    }
}
