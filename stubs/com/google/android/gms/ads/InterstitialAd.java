package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stub.AdServer;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd. No ad server here: see stub.AdServer. Its user
 * closes a shown ad CLOSED_AFTER_MS later, on the main looper.
 */
public class InterstitialAd {
    /** How long a shown ad stays before its user closes it, in the main looper's milliseconds. */
    public static final long CLOSED_AFTER_MS = 5000;

    public String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Loads an ad: the answer comes through the listener on the main looper. */
    public void loadAd(AdRequest request) {
        AdServer.answer(new AdServer.Filled() {
            @Override
            public void filled(String headline) {
                loaded = true;
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                loaded = false;
                listener.onAdFailedToLoad(3);
            }
        });
    }

    /** Shows a loaded ad once; its user closes it CLOSED_AFTER_MS later. */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClosed();
                }
            }, CLOSED_AFTER_MS);
        }
    }
}
