/*
 * Closes the activity's setAsDialog and then restarts audio. The main player starts only when
 * isMusicPlaying is set and the player exists, and the ambient player is chosen by ambientIndex.
 * Wallpaper rotation is scheduled last. Any exception is printed and stops the steps after it.
 */
package app.ui;

import android.view.View;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class DismissAndPlayListener implements View.OnClickListener {

    public final MPA mainActivity;


    public DismissAndPlayListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {

        try {
            this.mainActivity.setAsDialog.dismiss();

            if (MPA.isMusicPlaying && this.mainActivity.audioPlayer != null) {
                this.mainActivity.audioPlayer.start();
            }

            // ambientIndex 1 starts rainPlayer and 2 starts sruthiPlayer. A value of 0 or any
            // other value starts neither.
            switch (MPA.ambientIndex) {
                case 1:
                    this.mainActivity.rainPlayer.start();
                    break;
                case 2:
                    this.mainActivity.sruthiPlayer.start();
                    break;
            }


            MPA.scheduleWallpaperRotation(this.mainActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
