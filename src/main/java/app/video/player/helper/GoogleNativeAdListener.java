package app.video.player.helper;

import android.util.Log;

import b.d.b.a.a.c;

/**
 * The ad listener of the Google native ad loader: a failed load leaves the layouts as they are.
 */
public class GoogleNativeAdListener extends c {

    public NativeAdHelper helper;

    public GoogleNativeAdListener(NativeAdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(int errorCode) {
        Log.d("NativeAd", "Google native ad failed: " + errorCode);
    }
}
