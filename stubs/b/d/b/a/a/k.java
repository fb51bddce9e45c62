package b.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stub.AdServer;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (shrunk name kept); a_5 is its internal ad that
 * loads (a) and shows (c). No ad server here: see stub.AdServer. Its user closes a shown ad
 * CLOSED_AFTER_MS later, on the main looper.
 */
public class k {
    /** How long a shown ad stays before its user closes it, in the main looper's milliseconds. */
    public static final long CLOSED_AFTER_MS = 5000;

    public final Internal a_5 = new Internal();
    public String adUnitId;

    public k(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(c listener) {
        a_5.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return a_5.loaded;
    }

    /** Shows the ad if one is loaded. */
    public void b() {
        a_5.c();
    }

    public static class Internal {
        public c listener;
        public boolean loaded;

        /** Loads an ad: the answer comes through the listener on the main looper. */
        public void a(e request) {
            AdServer.answer(new AdServer.Filled() {
                @Override
                public void filled(String headline) {
                    loaded = true;
                    listener.d();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    loaded = false;
                    listener.a(3);
                }
            });
        }

        /** Shows a loaded ad once; its user closes it CLOSED_AFTER_MS later. */
        public void c() {
            if (loaded) {
                loaded = false;
                listener.e();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.a();
                    }
                }, CLOSED_AFTER_MS);
            }
        }
    }
}
