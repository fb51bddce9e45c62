package stub;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad networks' servers, which can't be reached here: every ad load answers no
 * fill, posted to the main looper, unless a test's own call to {@link #fill(String)} makes the
 * loads after it fill with an ad of that headline.
 */
public final class AdServer {

    private static String headline;

    private AdServer() {
    }

    /**
     * Makes the next loads fill with an ad showing the given headline; null goes back to no fill.
     */
    public static void fill(String adHeadline) {
        headline = adHeadline;
    }

    /**
     * Posts the load's answer: onFill gets the headline of the ad, onNoFill runs when there is none.
     */
    public static void answer(final Filled onFill, final Runnable onNoFill) {
        final String answer = headline;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    onFill.filled(answer);
                } else {
                    onNoFill.run();
                }
            }
        });
    }

    public interface Filled {
        void filled(String headline);
    }
}
