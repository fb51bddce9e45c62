package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stub.AdServer;

/**
 * Stand-in for the Facebook Audience Network SDK (no ad server here, see stub.AdServer). Its user
 * closes a shown ad CLOSED_AFTER_MS later, on the main looper.
 */
public class InterstitialAd implements Ad {
    /** How long a shown ad stays before its user closes it, in the main looper's milliseconds. */
    public static final long CLOSED_AFTER_MS = 5000;

    public final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.answer(new AdServer.Filled() {
            @Override
            public void filled(String headline) {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                loaded = false;
                listener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; its user closes it CLOSED_AFTER_MS later. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        }, CLOSED_AFTER_MS);
        return true;
    }
}
