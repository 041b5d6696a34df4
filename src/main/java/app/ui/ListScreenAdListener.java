/*
 * Subclass of b_2. Its callback a() sets MA.isRatingPrompted, restarts the main and ambient
 * players, and then opens the ALA screen with a slide transition.
 */
package app.ui;

import android.content.Intent;

import com.mibelor.vishwakarmaaartiandchalisa.ALA;
import com.mibelor.vishwakarmaaartiandchalisa.MA;
import com.mibelor.vishwakarmaaartiandchalisa.MPA;
import com.mibelor.vishwakarmaaartiandchalisa.R;

public class ListScreenAdListener extends c.b.b.a.a.b_2 {

    public final MPA activity;

    @Override
    public void a() {
        MA.isRatingPrompted = true;

        // The main player restarts only if isMusicPlaying is set and the player is non-null. The
        // ambient player is chosen by ambientIndex: 1 is rain, 2 is sruthi, and any other value
        // starts none.
        if (MPA.isMusicPlaying && this.activity.audioPlayer != null) {
            this.activity.audioPlayer.start();
        }

        switch (MPA.ambientIndex) {
            case 1:
                this.activity.rainPlayer.start();
                break;
            case 2:
                this.activity.sruthiPlayer.start();
                break;
        }

        Intent intent = new Intent(activity, ALA.class);
        this.activity.startActivity(intent);
        // overridePendingTransition must follow startActivity so that it applies to this
        // transition.
        this.activity.overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
    }

    public ListScreenAdListener(MPA activity) {
        this.activity = activity;
    }
}
