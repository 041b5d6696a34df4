/*
 * Interpolates an integer between startTime and endTime and writes it into the sprite's alpha.
 * Before the window the value stays at from, and after it the value stays at to.
 */
package app.animation;

import android.view.animation.Interpolator;

import app.sprite.Sprite;

public class IntTween implements Tween {
	public int from, to;
	public float delta;
	public float duration;
	public long startTime;
	public long endTime;
	public Interpolator interpolator;

	public IntTween(int from, int to, long startTime, long endTime, Interpolator interpolator) {
		this.from = from;
		this.to = to;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = endTime - startTime;
		this.delta = to - from;
		this.interpolator = interpolator;
	}

	@Override
	public void apply(Sprite sprite, long time) {
		int value;
		// E.g. from 255, to 0, start 1500, end 2000: at time 1750 a linear interpolator returns
		// 0.5, so 255 + (-255 × 0.5) = 127.5, cast down to 127.
		if (time < startTime) 
			value = from;
		else if (time > endTime) 
			value = to;	
		else
			value = (int) (from + delta * interpolator.getInterpolation((time - startTime) * 1f / duration));
		sprite.alpha = value;
	}
}
