/*
 * Maps the repeat spinner's label to a repeatLimit and a repeatMode from 0 to 5. Six boolean
 * fields on the activity act as guards, one per option. Each guard is true except for the option
 * last applied, so choosing the active option again returns early without resetting counters.
 * After any option other than 108, continuePlayback is set true, which re-arms the 108 guard.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class RepeatSelectListener implements AdapterView.OnItemSelectedListener {

    public final MPA mainActivity;

    public RepeatSelectListener(MPA mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs before selectedRepeat is overwritten, so it is called with the previous label still
        // stored.
        MPA.applyRepeatMode(this.mainActivity);
        this.mainActivity.selectedRepeat = parent.getItemAtPosition(position).toString();
        MPA screen = this.mainActivity;
        if (this.mainActivity.selectedRepeat.equals("Repeat \u221e")) {
            MPA.isLoopInfinite = true;
            // repeatTrack is false only while infinite mode is active. When it is true,
            // resetPlaybackCounters is used here, where the counted modes use resetCountIfOverflow
            // instead.
            if (screen.repeatTrack) {
                screen.resetPlaybackCounters();
                MPA.repeatMode = 0;
                screen.repeatTrack = false;
                screen.playAllAllowed = true;
                screen.shuffleAllowed = true;
                screen.randomAllowed = true;
                screen.loopAllowed = true;
            } else {
                return;
            }
        } else if (this.mainActivity.selectedRepeat.equals("01 times")) {
            // isLoopInfinite and repeatLimit are set before the guard, so they match the label
            // even when the guard returns early.
            MPA.isLoopInfinite = false;
            MPA.repeatLimit = 1;
            // Example: from 11 times (mode 2), playAllAllowed is true, so mode becomes 1 and
            // playAllAllowed is cleared. Choosing 01 times again then returns here.
            if (screen.playAllAllowed) {
                MPA.resetCountIfOverflow(screen);
                MPA.repeatMode = 1;
                screen.repeatTrack = true;
                screen.playAllAllowed = false;
                screen.shuffleAllowed = true;
                screen.randomAllowed = true;
                screen.loopAllowed = true;
            } else {
                return;
            }
        } else if (this.mainActivity.selectedRepeat.equals("11 times")) {
            MPA.isLoopInfinite = false;
            MPA.repeatLimit = 11;
            // shuffleAllowed guards the 11 option. Every other option that passes its guard sets
            // it back to true.
            if (screen.shuffleAllowed) {
                MPA.resetCountIfOverflow(screen);
                MPA.repeatMode = 2;
                screen.repeatTrack = true;
                screen.playAllAllowed = true;
                screen.shuffleAllowed = false;
                screen.randomAllowed = true;
                screen.loopAllowed = true;
            } else {
                return;
            }
        } else if (this.mainActivity.selectedRepeat.equals("21 times")) {
            MPA.isLoopInfinite = false;
            MPA.repeatLimit = 21;
            if (screen.randomAllowed) {
                MPA.resetCountIfOverflow(screen);
                MPA.repeatMode = 3;
                screen.repeatTrack = true;
                screen.playAllAllowed = true;
                screen.shuffleAllowed = true;
                screen.randomAllowed = false;
                screen.loopAllowed = true;
            } else {
                return;
            }
        } else if (this.mainActivity.selectedRepeat.equals("51 times")) {
            MPA.isLoopInfinite = false;
            MPA.repeatLimit = 51;
            if (screen.loopAllowed) {
                MPA.resetCountIfOverflow(screen);
                MPA.repeatMode = 4;
                screen.repeatTrack = true;
                screen.playAllAllowed = true;
                screen.shuffleAllowed = true;
                screen.randomAllowed = true;
                screen.loopAllowed = false;
            } else {
                return;
            }
        } else if (!this.mainActivity.selectedRepeat.equals("108 times")) {
            return;
        } else {
            MPA.isLoopInfinite = false;
            MPA.repeatLimit = 108;
            // continuePlayback guards 108. This path returns before the shared assignment below,
            // so the guard stays false until another option is applied.
            if (screen.continuePlayback) {
                MPA.resetCountIfOverflow(screen);
                MPA.repeatMode = 5;
                screen.repeatTrack = true;
                screen.playAllAllowed = true;
                screen.shuffleAllowed = true;
                screen.randomAllowed = true;
                screen.loopAllowed = true;
                screen.continuePlayback = false;
                return;
            }
            return;
        }
        // Reached only after a non-108 branch has passed its guard and applied its mode.
        screen.continuePlayback = true;
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
