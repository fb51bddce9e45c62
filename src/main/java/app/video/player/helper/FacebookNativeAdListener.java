package app.video.player.helper;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * Shows the Facebook native ad in its layout once it loads.
 */
public class FacebookNativeAdListener implements NativeAdListener {

    public NativeAdHelper helper;
    public NativeAdLayout layout;

    public FacebookNativeAdListener(NativeAdHelper helper, NativeAdLayout layout) {
        this.helper = helper;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A late answer for an ad that was since replaced is not shown.
        if (ad == helper.facebookNativeAd) {
            helper.showAd(layout, helper.facebookNativeAd.getAdHeadline());
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("NativeAd", "Facebook native ad failed: " + adError.getErrorMessage());
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
