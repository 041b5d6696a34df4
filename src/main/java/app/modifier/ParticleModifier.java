package app.modifier;

import java.util.Random;

import app.sprite.Sprite;

/**
 * Sets a sprite's starting values when the emitter spawns it; ParticleEmitter.tick calls apply.
 */
public interface ParticleModifier {

	void apply(Sprite sprite, Random random);
}
