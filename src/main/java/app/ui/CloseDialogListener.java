/*
 * Closes the activity's settings dialog and then calls scheduleWallpaperRotation. Any exception is
 * printed and swallowed. Because of that, a failed dismiss also skips the scheduling step.
 */
package app.ui;

import android.view.View;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class CloseDialogListener implements View.OnClickListener {

    public final MPA mainActivity;


    public CloseDialogListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void onClick(View v) {

        try {
            this.mainActivity.settingsDialog.dismiss();
            MPA.scheduleWallpaperRotation(this.mainActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
