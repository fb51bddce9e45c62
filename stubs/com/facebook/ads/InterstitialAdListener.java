package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (no ad server here, see stub.AdServer). */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
