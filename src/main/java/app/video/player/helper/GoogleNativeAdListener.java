package app.video.player.helper;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * The ad listener of the Google native ad loader: a failed load leaves the layouts as they are.
 */
public class GoogleNativeAdListener extends AdListener {

    public NativeAdHelper helper;

    public GoogleNativeAdListener(NativeAdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("NativeAd", "Google native ad failed: " + errorCode);
    }
}
