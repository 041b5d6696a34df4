package app.sprite;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

/** Sprite subclass that cycles through frames in an {@link AnimationDrawable}. */
public class AnimatedSprite extends Sprite {
	public AnimationDrawable drawable;
	public int totalDuration;

	public AnimatedSprite(AnimationDrawable drawable) {
		this.drawable = drawable;
		// The first frame must be a BitmapDrawable, or the cast throws.
		bitmap = ((BitmapDrawable) drawable.getFrame(0)).getBitmap();

		// Compute the duration
		totalDuration = 0;
		for (int i = 0; i < this.drawable.getNumberOfFrames(); i++)
			totalDuration += this.drawable.getDuration(i);
	}

	@Override
	public boolean update(long currentTime) {
		
		// Check if the sprite is still alive
		boolean alive = super.update(currentTime);
		if (!alive)
			return false;

		long timeAlive = currentTime - startTime;
		// Past one full cycle a one-shot animation ends the sprite; otherwise time wraps. E.g.
		// frames of 100 and 100 ms at timeAlive 250 wrap to 50 and show frame 0.
		if (timeAlive > totalDuration) {
			// Check if the animation is one shot
			if (drawable.isOneShot()) 
				return false;
			// Else reset
			timeAlive = timeAlive % totalDuration;
		}

		// Select the correct animation frame
		long timeFrame = 0;
		// Picks the first frame whose cumulative end time is past timeAlive.
		for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
			timeFrame += drawable.getDuration(i);
			// Check if it's in this time frame
			if (timeFrame > timeAlive) {
				this.bitmap = ((BitmapDrawable) drawable.getFrame(i)).getBitmap();
				return true;
			}
		}
		return true;
	}
}
