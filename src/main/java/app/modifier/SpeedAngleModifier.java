package app.modifier;

import java.util.Random;

import app.sprite.Sprite;

/**
 * Sets driftX/driftY: a speed in px/ms picked from [minSpeed, maxSpeed], in a direction picked
 * from [minAngle, maxAngle] degrees.
 */
public class SpeedAngleModifier implements ParticleModifier {
	public float minSpeed, maxSpeed;
	public int minAngle, maxAngle;

	public SpeedAngleModifier(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
		this.minSpeed = minSpeed;
		this.maxSpeed = maxSpeed;
		this.minAngle = minAngle;
		this.maxAngle = maxAngle;
	}

	@Override
	public void apply(Sprite sprite, Random random) {
		float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
		double angle = Math.toRadians(minAngle + random.nextFloat() * (maxAngle - minAngle));
		sprite.driftX = (float) (speed * Math.cos(angle));
		sprite.driftY = (float) (speed * Math.sin(angle));
	}
}
