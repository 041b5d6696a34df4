package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's shared preferences; the rating prompt keeps pref_launch_count and pref_app_rate here.
 */
public class AppPrefs {

	public final SharedPreferences prefs;

	private AppPrefs(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static AppPrefs getInstance(Context context) {
		return new AppPrefs(context);
	}
}
