package app.modifier;

import java.util.Random;

import app.sprite.Sprite;

/**
 * Sets accelX/accelY: an acceleration in px/ms² picked from [minAcceleration, maxAcceleration],
 * in a direction picked from [minAngle, maxAngle] degrees (90 points down the screen).
 */
public class AccelerationModifier implements ParticleModifier {
	public float minAcceleration, maxAcceleration;
	public int minAngle, maxAngle;

	public AccelerationModifier(float minAcceleration, float maxAcceleration, int minAngle, int maxAngle) {
		this.minAcceleration = minAcceleration;
		this.maxAcceleration = maxAcceleration;
		this.minAngle = minAngle;
		this.maxAngle = maxAngle;
	}

	@Override
	public void apply(Sprite sprite, Random random) {
		float acceleration = minAcceleration + random.nextFloat() * (maxAcceleration - minAcceleration);
		double angle = Math.toRadians(minAngle + random.nextFloat() * (maxAngle - minAngle));
		sprite.accelX = (float) (acceleration * Math.cos(angle));
		sprite.accelY = (float) (acceleration * Math.sin(angle));
	}
}
