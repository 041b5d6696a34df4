package app.ui;

import android.view.View;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

/**
 * A click within 300 ms of the previous one is a double tap; otherwise the flower shower starts
 * or stops. The subclass must be MPA.TouchListener, since the cast is outside the try.
 */
public abstract class DoubleTapClickListener implements View.OnClickListener {

	public long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long clickTime = System.currentTimeMillis();

		// Only MPA.TouchListener extends this listener
		if (clickTime - lastClickTime < 300) {
			MPA.TouchListener listener = (MPA.TouchListener) this;
			try {
				MPA.advanceFlameFrame(listener.activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MPA.TouchListener listener = (MPA.TouchListener) this;
			try {
				if (!listener.activity.isFlameRunning)
					listener.activity.startFlameAnimation();
				else
					listener.activity.stopFlameAnimation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Updated on both paths, so a third quick click counts as another double tap.
		lastClickTime = clickTime;
	}
}
