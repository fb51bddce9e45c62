package b.d.b.a.a;

import android.content.Context;

import b.d.b.a.e.a.fk2;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import stub.AdServer;

/** Stand-in for Google Mobile Ads' native AdLoader (shrunk name kept). No ad server here: see stub.AdServer. */
public class d {
    public final fk2 loader;

    public d(Context context, fk2 loader) {
        this.loader = loader;
    }

    /** Loads a native ad: a fill goes to the loaded listener, no fill to the ad listener. */
    public void a(e request) {
        AdServer.answer(new AdServer.Filled() {
            @Override
            public void filled(String headline) {
                loader.loadedListener.a.onUnifiedNativeAdLoaded(new UnifiedNativeAd(headline));
            }
        }, new Runnable() {
            @Override
            public void run() {
                loader.adListener.a.a(3);
            }
        });
    }
}
