/*
 * Dismisses the activity's settings dialog and then schedules wallpaper rotation. An exception
 * from either call is printed and swallowed, so a failed dismiss skips the scheduling.
 */
package app.ui;

import android.view.View;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class DismissPopupListener implements View.OnClickListener {

    public final MPA mainActivity;


    public DismissPopupListener(MPA mainActivity) {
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
