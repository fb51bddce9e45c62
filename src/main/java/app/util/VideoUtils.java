package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's static helpers: readable sizes, dates and durations, a null check, and the record of
 * which videos were played.
 */
public class VideoUtils {

    /**
     * The preferences file that holds one flag per played video id.
     */
    public static final String PLAYED_PREFS = "played_videos";

    /**
     * Readable size, e.g. 1536 gives "1.5 KiB", or with si "1.5 kB".
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    /**
     * Date text of a time in milliseconds, e.g. "05 Mar 2020".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(millis));
    }

    /**
     * Duration text of milliseconds given as text: "m:ss", or "h:mm:ss" from an hour; empty when
     * the text is no number.
     */
    public static String formatDuration(String millisText) {
        long seconds;
        try {
            seconds = Long.parseLong(millisText) / 1000;
        } catch (NumberFormatException e) {
            return "";
        }
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Returns ref, or throws NullPointerException with the message when it is null.
     */
    public static Object checkNotNull(Object ref, Object message) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return ref;
    }

    /**
     * Stores whether the video with this id was played.
     */
    public static void setPlayed(Context context, boolean played, String videoId) {
        played(context).edit().putBoolean(videoId, played).apply();
    }

    /**
     * Whether the video with this id was played.
     */
    public static boolean isPlayed(Context context, String videoId) {
        return played(context).getBoolean(videoId, false);
    }

    private static SharedPreferences played(Context context) {
        return context.getSharedPreferences(PLAYED_PREFS, Context.MODE_PRIVATE);
    }
}
