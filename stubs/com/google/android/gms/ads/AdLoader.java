package com.google.android.gms.ads;

import android.content.Context;

import b.d.b.a.e.a.fk2;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import stub.AdServer;

/** Stand-in for Google Mobile Ads' native AdLoader. No ad server here: see stub.AdServer. */
public class AdLoader {
    public final fk2 loader;

    public AdLoader(Context context, fk2 loader) {
        this.loader = loader;
    }

    /** Loads a native ad: a fill goes to the loaded listener, no fill to the ad listener. */
    public void loadAd(AdRequest request) {
        AdServer.answer(new AdServer.Filled() {
            @Override
            public void filled(String headline) {
                loader.loadedListener.a.onUnifiedNativeAdLoaded(new UnifiedNativeAd(headline));
            }
        }, new Runnable() {
            @Override
            public void run() {
                loader.adListener.a.onAdFailedToLoad(3);
            }
        });
    }
}
