package b.d.b.a.e.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Stand-in for Google Mobile Ads' wrapper of a native-ad-loaded listener (shrunk name kept). */
public class d5 {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener a;

    public d5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.a = listener;
    }
}
