/*
 * Subclass of a_2 that keeps the activity reference. Its callback a() does nothing.
 */
package app.ui;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

public class VideoEndCallback extends c.b.b.a.a.o.a_2 {
    public final MPA activity;

    @Override
    public void a() {

    }

    public VideoEndCallback(MPA activity) {
        this.activity = activity;
    }
}
