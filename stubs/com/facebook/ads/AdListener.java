package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (no ad server here, see stub.AdServer). */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
