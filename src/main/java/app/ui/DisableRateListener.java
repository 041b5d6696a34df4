/*
 * Dialog button handler that opens the store listing and then stores "pref_app_rate" as false in
 * shared preferences, using a synchronous commit.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class DisableRateListener implements DialogInterface.OnClickListener {

    public final MPA mainActivity;

    public DisableRateListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MPA.openStoreListing(this.mainActivity);

        // The preference is written only after openStoreListing returns. If that call throws, the
        // flag stays unchanged.
        SharedPreferences.Editor editor = AppPrefs.getInstance(mainActivity.getApplicationContext()).prefs.edit();
        editor.putBoolean("pref_app_rate", false);
        editor.commit();

    }
}
