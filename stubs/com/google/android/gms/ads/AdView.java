package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Google Mobile Ads' banner AdView: an empty view, as no ad server is here. */
public class AdView extends View {
    public AdSize adSize;
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the banner: there is no server to answer, so it stays empty. */
    public void loadAd(AdRequest request) {
    }

    /** Empty: no ad fills it, so it takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
