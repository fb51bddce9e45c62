package app.video.player.helper.settings;

import android.content.Context;

import app.util.VideoUtils;

/**
 * Resets what the app stores: the record of played videos.
 */
public class SettingsResetter {

    public static SettingsResetter instance;

    public void reset(Context context) {
        context.getSharedPreferences(VideoUtils.PLAYED_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
