package app.sprite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import app.animation.IntTween;
import app.animation.Tween;

import app.modifier.AccelerationModifier;
import app.modifier.ParticleModifier;
import app.modifier.SpeedComponentsModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Emits sprites from a fixed-size pool at a set rate, driven by a 50 ms Timer. They are drawn in a
 * SpriteView added to the activity's content view.
 */
public class ParticleEmitter {
	public ArrayList<Sprite> pool;
	
	public final ArrayList<Sprite> activeSprites = new ArrayList<Sprite>();
	public long duration;
	public int emittedCount;
	public ViewGroup parent;
	public SpriteView view;
	public long elapsedTime = 0;
	public float spawnSpeed;
	public Random random = new Random();
	public long timeToLive;

	public int minX, maxX, minY, maxY;
	public int spriteCount;
	
	public Timer timer;
	public int[] originOnScreen = new int[2];
	public float density;
	
	public List<ParticleModifier> modifiers;
	public List<Tween> tweens;

	/**
	 * Creates a ParticleEmitter.
	 * @param activity		The animating activity.
	 * @param count			The sprite pool size
	 * @param resId			The resource id of the sprite
	 * @param timeToLive	Particle lifetime (in milliseconds)
	 */
	public ParticleEmitter(Activity activity, int count, int resId, long timeToLive) {
		Drawable drawable = activity.getResources().getDrawable(resId);

		// Get the drawing area and its location in the window
		parent = (ViewGroup) activity.findViewById(android.R.id.content);
		// Spawn coordinates are kept relative to the content view's origin in the window.
		if (parent != null)
			parent.getLocationInWindow(originOnScreen);
		tweens = new ArrayList<Tween>();
		modifiers = new ArrayList<ParticleModifier>();
		spriteCount = count;
		// The pool size is fixed here. When it is empty, emission pauses until sprites die and
		// return. Drawables that are neither bitmap nor animation leave it empty.
		pool = new ArrayList<Sprite>();
		this.timeToLive = timeToLive;
		
		// Compute the display density
		density = activity.getResources().getDisplayMetrics().xdpi / 160f;

		// Create sprite pool
		if (drawable instanceof BitmapDrawable) {
			// Every pooled sprite shares this one bitmap.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			for (int i = 0; i < spriteCount; i++) {
				Sprite sprite = new Sprite();
				sprite.bitmap = bitmap;
				pool.add(sprite);
			}
		} else if (drawable instanceof AnimationDrawable) {
			// All animated sprites share the same AnimationDrawable and its frames.
			AnimationDrawable animDrawable = (AnimationDrawable) drawable;
			for (int i = 0; i < spriteCount; i++) {
				AnimatedSprite sprite = new AnimatedSprite(animDrawable);
				pool.add(sprite);
			}
		}
	}

	/**
	 * Stops the particle emitter, if it's still running. It holds the emitter's lock, so it waits
	 * for a running tick, and the live sprites go back to the pool.
	 */
	public synchronized void stop() {
		// timer is only set by start and cleared here, so calling stop when not running does
		// nothing.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			parent.removeView(view);
			view = null;
			parent.postInvalidate();
			pool.addAll(activeSprites);
			activeSprites.clear();
		}
	}

	/** Emits particles from a View. */
	public void emitFrom(View view, int orientation, int particlesPerSecond) {
		int[] location = new int[2];
		// hasFlag needs every bit of the flag. Gravity.LEFT and RIGHT both contain the
		// CENTER_HORIZONTAL bit, so the centre check must come after them.
		view.getLocationInWindow(location);

		// Align particles
		if (hasFlag(orientation, Gravity.LEFT)) 
			minX = maxX = location[0] - originOnScreen[0];
		else if (hasFlag(orientation, Gravity.RIGHT)) 
			minX = maxX = location[0] + view.getWidth() - originOnScreen[0];
		else if (hasFlag(orientation, Gravity.CENTER_HORIZONTAL))
			minX = maxX = location[0] + view.getWidth() / 2 - originOnScreen[0];
		else {
			// With no horizontal gravity, spawn x spans the view's full width.
			minX = location[0] - originOnScreen[0];
			maxX = location[0] + view.getWidth() - originOnScreen[0];
		}

		// TOP and BOTTOM also contain the CENTER_VERTICAL bit, so centre is tested last here too.
		if (hasFlag(orientation, Gravity.TOP)) 
			minY = maxY = location[1] - originOnScreen[1];
		else if (hasFlag(orientation, Gravity.BOTTOM)) 
			minY = maxY = location[1] + view.getHeight() - originOnScreen[1];
		else if (hasFlag(orientation, Gravity.CENTER_VERTICAL))
			minY = maxY = location[1] + view.getHeight() / 2 - originOnScreen[1];
		else {
			minY = location[1] - originOnScreen[1];
			maxY = location[1] + view.getHeight() - originOnScreen[1];
		}
		start(particlesPerSecond);
	}

	/**
	 * Adds a speed modifier: x and y speeds, in px/ms per unit of density, each picked from its
	 * own range.
	 */
	public ParticleEmitter addSpeedComponents(float minSpeedX, float maxSpeedX, float minSpeedY, float maxSpeedY) {
		// Speeds are scaled by density (xdpi / 160). E.g. 320 xdpi gives 2, so a 0.5 speed becomes
		// 1.
		modifiers.add(new SpeedComponentsModifier(minSpeedX * density, maxSpeedX * density, minSpeedY * density, maxSpeedY * density));
		return this;
	}

	/**
	 * Adds an acceleration modifier: {@code acceleration} in px/ms², towards {@code angle} degrees.
	 */
	public ParticleEmitter addAcceleration(float acceleration, int angle) {
		// The same value is both ends of each range.
		modifiers.add(new AccelerationModifier(acceleration, acceleration, angle, angle));
		return this;
	}

	/** Fades out particles during the last {@code fadeTime} milliseconds of their lifetime. */
	public ParticleEmitter addFadeOut(long fadeTime, Interpolator interpolator) {
		// Tween times are relative to spawn. E.g. timeToLive 2000 and fadeTime 500 fade alpha
		// from 255 to 0 between 1500 and 2000 ms.
		tweens.add(new IntTween(255, 0, timeToLive - fadeTime, timeToLive, interpolator)); 
		return this;
	}

	public final void setOrigin(int x, int y) {
		// Takes window coordinates and makes a single spawn point relative to the content view.
		minX = maxX = x - originOnScreen[0];
		minY = maxY = y - originOnScreen[1];
	}

	public final boolean hasFlag(int value, int flag) {
		// True only when all bits of flag are set, not just some.
		return (value & flag) == flag;
	}

	/** Start the emission. A running emission is stopped first, its timer and view with it. */
	public final synchronized void start(int particlesPerSecond) {
		stop();
		emittedCount = 0;
		// Particles per millisecond. E.g. 20 per second gives 0.02, so by 500 ms up to 10 may have
		// been emitted.
		spawnSpeed = particlesPerSecond / 1000f;
		// The view is created before the catch-up ticks below, because tick calls
		// view.postInvalidate.
		view = new SpriteView(parent.getContext());
		parent.addView(view);
		// -1 means no time limit. Emission stops on time only when duration is positive and
		// reached.
		duration = -1;
		view.sprites = activeSprites;
		
		if (particlesPerSecond != 0) {
			// Replays emission for time already elapsed. E.g. elapsedTime 10000 at 2 per second
			// gives 5 ticks, 2000 ms apart, at 2001 to 10001.
			long emittedBefore = elapsedTime / 1000 / particlesPerSecond;
			if (emittedBefore != 0) {
				long actualTimePerParticle = elapsedTime / emittedBefore;
				for (int i = 1; i <= emittedBefore; i++) 
					tick(i * actualTimePerParticle + 1);
			}
		}
		// Start the timer
		final Timer current = timer = new Timer();
		// Runs on the Timer's own thread every 50 ms. elapsedTime advances by the nominal period,
		// not measured time. A run that waited for the lock while stop cancelled its timer does
		// nothing.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (ParticleEmitter.this) {
					if (timer == current) {
						tick(elapsedTime);
						elapsedTime += 50;
					}
				}
			}
		}, 0, 50);
	}

	/** Update the particle emitter. */
	public final void tick(long currentTime) {
		// Check if there are more particles to emit
		while (((duration > 0 && currentTime < duration) || duration == -1) && !pool.isEmpty() &&  emittedCount < spawnSpeed * currentTime) {
			// Takes from the front of the pool until emittedCount reaches spawnSpeed *
			// currentTime.
			Sprite sprite = pool.remove(0);
			// A pooled sprite keeps values from its last life, so reset them before the modifiers
			// run.
			sprite.scale = 1;
			sprite.alpha = 255;
			
			// Apply modifiers
			for (int i = 0; i < modifiers.size(); i++)
				modifiers.get(i).apply(sprite, random);

			// Compute initial position
			int x, y;
			// nextInt excludes its bound, so x falls in [minX, maxX). The equal case is handled
			// separately because nextInt rejects a zero bound.
			x = minX != maxX ? minX + random.nextInt(maxX - minX) : minX;
			y = minY != maxY ? minY + random.nextInt(maxY - minY) : minY;

			
			// Subtracting the bitmap's centre places the bitmap centred on the spawn point.
			sprite.pivotX = sprite.bitmap.getWidth() / 2;
			sprite.pivotY = sprite.bitmap.getHeight() / 2;
			sprite.startX = x - sprite.pivotX;
			sprite.startY = y - sprite.pivotY;
			sprite.x = sprite.startX;
			sprite.y = sprite.startY;
			sprite.lifetime = timeToLive;
			// All sprites share this list, so tweens added later affect sprites already in flight.
			sprite.tweens = tweens;
			// Sprite time counts from here, so tweens see time since spawn.
			sprite.startTime = currentTime; 
			
			// Under the lock SpriteView.onDraw holds, as the update below.
			synchronized (activeSprites) {
				activeSprites.add(sprite);
			}
			emittedCount++;
		}
		
		// Same lock SpriteView.onDraw holds while drawing.
		synchronized (activeSprites) {
			// Update sprites. If the sprite is no longer alive, remove it.
			for (int i = 0; i < activeSprites.size(); i++) {
				boolean alive = activeSprites.get(i).update(currentTime);
				if (!alive) {
					// i-- so the element that shifts into slot i is not skipped.
					Sprite sprite = activeSprites.remove(i);
					i--;
					pool.add(sprite);
				}
			}
		}
		// postInvalidate because this runs off the UI thread.
		view.postInvalidate();
	}
}
