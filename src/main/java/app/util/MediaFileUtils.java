package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Turns media files into the URIs the image loaders take.
 */
public class MediaFileUtils {

    /**
     * The file URI of a video file, the form ThumbnailRequestHandler accepts; the context is not
     * needed for files on local storage.
     */
    public static Uri resolveFile(Context context, File file) {
        return Uri.fromFile(file.getAbsoluteFile());
    }
}
