package b.d.b.a.e.a;

import com.google.android.gms.ads.AdListener;

/** Stand-in for Google Mobile Ads' wrapper of an AdListener (shrunk name kept). */
public class si2 {
    public final AdListener a;

    public si2(AdListener listener) {
        this.a = listener;
    }
}
