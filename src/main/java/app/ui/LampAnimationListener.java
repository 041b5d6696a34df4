package app.ui;

import android.view.animation.Animation;

import com.mibelor.vishwakarmaaartiandchalisa.MPA;

/**
 * Listener for the lamp's orbit whose callbacks deliberately do nothing. It holds the activity
 * reference only.
 */
public class LampAnimationListener implements Animation.AnimationListener {
	public final MPA activity;

	public LampAnimationListener(MPA activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
