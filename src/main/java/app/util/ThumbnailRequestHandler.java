/*
 * Turns a local video file into a Picasso thumbnail. canHandleRequest lets through only file URIs
 * whose extension maps to a video MIME type. load then opens the path with MediaMetadataRetriever,
 * takes the frame near one second in and returns it as a bitmap loaded from disk.
 */
package app.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * The Picasso RequestHandler that makes a thumbnail from a video file: its frame at one second.
 */
public class ThumbnailRequestHandler extends RequestHandler {

    /**
     * Microseconds, the unit getFrameAtTime takes, so 1000000 is one second into the video.
     */
    public static final long FRAME_TIME_US = 1000000;

    /**
     * Accepts file URIs whose extension names a video type.
     */
    @Override
    public boolean canHandleRequest(Request data) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(data.uri.toString()));
        // A content URI fails the scheme check even with a video extension, and an extension with
        // no known MIME type gives a null type, which is rejected.
        return "file".equals(data.uri.getScheme()) && type != null && type.startsWith("video/");
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(request.uri.getPath());
            Bitmap frame = retriever.getFrameAtTime(FRAME_TIME_US);
            if (frame == null) {
                throw new IOException("No frame in " + request.uri);
            }
            return new Result(frame, Picasso.LoadedFrom.DISK);
        } catch (RuntimeException e) {
            // Runtime failures from the retriever, such as a path it cannot open, leave as
            // IOException, so Picasso treats them as a failed load.
            throw new IOException("Cannot read " + request.uri, e);
        } finally {
            retriever.release();
        }
    }
}
