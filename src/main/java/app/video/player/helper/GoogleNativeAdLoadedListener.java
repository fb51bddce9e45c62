/*
 * Runs when the Google native ad arrives. It hides the Facebook ad's layout and has NativeAdHelper
 * inflate the shared ad view with this ad's headline into the Google layout, which showAd then
 * makes visible.
 */
package app.video.player.helper;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows the Google native ad in its layout once it loads, in place of the Facebook one.
 */
public class GoogleNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public NativeAdHelper helper;
    public NativeAdLayout facebookLayout;
    public LinearLayout googleLayout;

    public GoogleNativeAdLoadedListener(NativeAdHelper helper, NativeAdLayout facebookLayout, LinearLayout googleLayout) {
        this.helper = helper;
        this.facebookLayout = facebookLayout;
        this.googleLayout = googleLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // Hiding the Facebook layout first keeps both ads from showing at once.
        facebookLayout.setVisibility(View.GONE);
        helper.showAd(googleLayout, ad.getHeadline());
    }
}
