/*
 * Reacts to a choice in the track spinner by switching the activity between its two tracks, slot 0
 * and slot 1. A track is switched only when the current order flag disagrees with the chosen
 * label. That is, the aarti is switched in while the order is reversed, and the chalisa while it
 * is forward. Switching plays the track, sets both static indexes, swaps the wallpaper and flips
 * the order. The title text is refreshed after every selection.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class AartiSelectListener implements AdapterView.OnItemSelectedListener {

    public final MPA mainActivity;

    public AartiSelectListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs before selectedTrack is overwritten, so it is called while the previous label is
        // still stored.
        MPA.applyOrderByIndex(this.mainActivity);
        this.mainActivity.selectedTrack = parent.getItemAtPosition(position).toString();
        if (this.mainActivity.selectedTrack.equals("Shri Vishwakarma Aarti")) {
            // The aarti uses slot 0 for audio, wallpaperIds, currentIndex and sequenceIndex, and
            // then the order is set forward.
            if (this.mainActivity.isSequenceReversed) {
                this.mainActivity.playTrack(0);
                MPA.currentIndex = 0;
                this.mainActivity.wallpaperImage.setBackgroundResource(this.mainActivity.wallpaperIds[0]);
                MPA.showCountViews(this.mainActivity);
                MPA.sequenceIndex = 0;
                this.mainActivity.setOrderForward();
            }
        } else if (this.mainActivity.selectedTrack.equals("Shri Vishwakarma Chalisa")) {
            // The chalisa mirrors the aarti case with slot 1, runs only while the order is
            // forward, and ends by setting the order to reverse.
            if (this.mainActivity.isSequenceForward) {
                this.mainActivity.playTrack(1);
                MPA.currentIndex = 1;
                this.mainActivity.wallpaperImage.setBackgroundResource(this.mainActivity.wallpaperIds[1]);
                MPA.showCountViews(this.mainActivity);
                MPA.sequenceIndex = 1;
                this.mainActivity.setOrderReverse();
            }
        }
        // Reached for every label, including one that matches neither branch.
        this.mainActivity.updateTitleText();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
