/*
 * Subclass of b_2. Its callback a() sets MA.isAdShown and then calls MPA.showTouchDialogOf with
 * the stored activity.
 */
package app.ui;

import com.mibelor.vishwakarmaaartiandchalisa.MA;
import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class TouchDialogAdListener extends c.b.b.a.a.b_2 {

    public final MPA activity;

    @Override
    public void a() {
        MA.isAdShown = true;
        MPA.showTouchDialogOf(this.activity);
    }

    public TouchDialogAdListener(MPA activity) {
        this.activity = activity;
    }
}
