package app.animation;

import app.sprite.Sprite;

/**
 * Applies a per-frame change to a sprite; Sprite.update passes time as milliseconds since the
 * sprite spawned.
 */
public interface Tween {

	/** Modifies the {@link Sprite} properties based on the current {@code time}. */
	void apply(Sprite sprite, long time);
}
