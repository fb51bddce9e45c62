package app.video.player.helper.settings;

import a.b.k.v;

import android.content.Context;

/**
 * Resets what the app stores: the record of played videos.
 */
public class SettingsResetter {

    public static SettingsResetter instance;

    public void reset(Context context) {
        context.getSharedPreferences(v.PLAYED_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
