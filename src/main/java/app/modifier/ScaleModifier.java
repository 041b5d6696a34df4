/*
 * One nextFloat draw per spawn interpolates the range and writes the result straight into
 * sprite.scale.
 */
package app.modifier;

import java.util.Random;

import app.sprite.Sprite;

/** Sets the sprite's scale, picked from [minScale, maxScale]. */
public class ScaleModifier implements ParticleModifier {
	public float minScale, maxScale;

	public ScaleModifier(float minScale, float maxScale) {
		this.minScale = minScale;
		this.maxScale = maxScale;
	}

	@Override
	public void apply(Sprite sprite, Random random) {
		// Range 0.5 to 1.5 with a draw of 0.25 gives 0.75.
		sprite.scale = minScale + random.nextFloat() * (maxScale - minScale);
	}
}
