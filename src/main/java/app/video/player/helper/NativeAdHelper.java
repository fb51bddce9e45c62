package app.video.player.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.rulexapps.desisaxvideoplayer.R;

/**
 * Holds the native ad of SettingsActivity and shows a loaded one in its layout.
 */
public class NativeAdHelper {

    public Activity activity;
    public NativeAd facebookNativeAd;
    public AdLoader adLoader;

    /**
     * Replaces the container's content with the ad's view and shows the container.
     */
    public void showAd(ViewGroup container, String headline) {
        View adView = LayoutInflater.from(activity).inflate(R.layout.native_ad, container, false);
        ((TextView) adView.findViewById(R.id.native_ad_title)).setText(headline);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
