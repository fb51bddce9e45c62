package com.facebook.ads;

import android.content.Context;

import stub.AdServer;

/** Stand-in for the Facebook Audience Network SDK (no ad server here, see stub.AdServer). */
public class NativeAd implements Ad {
    public final String placementId;
    private NativeAdListener listener;
    private String headline;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, this makes no network request: stub.AdServer answers, with no fill
     * unless a test set a headline.
     */
    public void loadAd() {
        AdServer.answer(new AdServer.Filled() {
            @Override
            public void filled(String adHeadline) {
                headline = adHeadline;
                listener.onAdLoaded(NativeAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return headline != null;
    }

    public String getAdHeadline() {
        return headline;
    }
}
