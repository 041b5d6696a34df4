/*
 * Gives each spawned sprite a drift velocity whose x and y are drawn separately, so the velocities
 * fill a rectangle instead of the speed-and-angle cone that SpeedAngleModifier gives.
 */
package app.modifier;

import java.util.Random;

import app.sprite.Sprite;

/**
 * Sets driftX/driftY, in px/ms, each picked from its own range.
 */
public class SpeedComponentsModifier implements ParticleModifier {
	public float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;

	public SpeedComponentsModifier(float minSpeedX, float maxSpeedX, float minSpeedY, float maxSpeedY) {
		this.minSpeedX = minSpeedX;
		this.maxSpeedX = maxSpeedX;
		this.minSpeedY = minSpeedY;
		this.maxSpeedY = maxSpeedY;
	}

	@Override
	public void apply(Sprite sprite, Random random) {
		sprite.driftX = minSpeedX + random.nextFloat() * (maxSpeedX - minSpeedX);
		// This is a second, independent draw. A y range of 0.1 to 0.3 with a draw of 0.5 gives 0.2
		// px/ms.
		sprite.driftY = minSpeedY + random.nextFloat() * (maxSpeedY - minSpeedY);
	}
}
