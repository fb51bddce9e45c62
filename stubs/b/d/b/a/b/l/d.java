package b.d.b.a.b.l;

import android.util.Log;

/** Stand-in for Google Mobile Ads' logger (shrunk name kept). */
public class d {
    public static void c(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void d(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
