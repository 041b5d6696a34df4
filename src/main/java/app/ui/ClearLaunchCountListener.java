/*
 * Dialog button handler that closes its dialog and then deletes the stored "pref_launch_count"
 * entry from the app's shared preferences. Later reads of that key then find no saved count.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class ClearLaunchCountListener implements DialogInterface.OnClickListener {

    public final MPA mainActivity;

    public ClearLaunchCountListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        SharedPreferences.Editor editor = AppPrefs.getInstance(mainActivity.getApplicationContext()).prefs.edit();
        editor.remove("pref_launch_count");
        // commit writes the removal synchronously, before the handler returns.
        editor.commit();

    }
}
