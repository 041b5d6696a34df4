/*
 * Handles the ambient sound spinner. "None" pauses whichever of the rain and shruti players is
 * playing. "Rain" and "Shruti" each pause the other player and start their own. ambientIndex
 * records 0, 1 or 2, and the dialog handlers read it to restart ambient sound. Unlike the other
 * spinner handlers, this one saves no preferences.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class SoundSelectListener implements AdapterView.OnItemSelectedListener {

    public final MPA mainActivity;

    public SoundSelectListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.mainActivity.selectedSound = parent.getItemAtPosition(position).toString();
        if (this.mainActivity.selectedSound.equals("None")) {
            if (this.mainActivity.rainPlayer.isPlaying() && this.mainActivity.rainPlayer != null) {
                this.mainActivity.rainPlayer.pause();
            }
            if (this.mainActivity.sruthiPlayer.isPlaying() && this.mainActivity.sruthiPlayer != null) {
                this.mainActivity.sruthiPlayer.pause();
            }
            // The value 0 makes the other handlers' ambient switch start no player.
            MPA.ambientIndex = 0;
        } else if (this.mainActivity.selectedSound.equals("Rain")) {
            if (this.mainActivity.sruthiPlayer.isPlaying() && this.mainActivity.sruthiPlayer != null) {
                this.mainActivity.sruthiPlayer.pause();
            }
            // start is called whether or not rainPlayer is already playing.
            this.mainActivity.rainPlayer.start();
            MPA.ambientIndex = 1;
        } else if (this.mainActivity.selectedSound.equals("Shruti")) {
            if (this.mainActivity.rainPlayer.isPlaying() && this.mainActivity.rainPlayer != null) {
                this.mainActivity.rainPlayer.pause();
            }
            this.mainActivity.sruthiPlayer.start();
            // An unrecognised label changes only selectedSound, leaving both players and
            // ambientIndex as they were.
            MPA.ambientIndex = 2;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
