package c.c.a;

import java.util.Random;

import app.modifier.ParticleModifier;
import app.sprite.Sprite;

/** Sets the sprite's startRotation, in degrees, picked from [minAngle, maxAngle]. */
public class c_2 implements ParticleModifier {
	public float minAngle, maxAngle;

	public c_2(float minAngle, float maxAngle) {
		this.minAngle = minAngle;
		this.maxAngle = maxAngle;
	}

	@Override
	public void apply(Sprite sprite, Random random) {
		sprite.startRotation = minAngle + random.nextFloat() * (maxAngle - minAngle);
	}
}
