package app.modifier;

import java.util.Random;

import app.sprite.Sprite;

/** Sets the sprite's startRotation, in degrees, picked from [minAngle, maxAngle]. */
public class RotationModifier implements ParticleModifier {
	public float minAngle, maxAngle;

	public RotationModifier(float minAngle, float maxAngle) {
		this.minAngle = minAngle;
		this.maxAngle = maxAngle;
	}

	@Override
	public void apply(Sprite sprite, Random random) {
		sprite.startRotation = minAngle + random.nextFloat() * (maxAngle - minAngle);
	}
}
