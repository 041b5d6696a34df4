package app.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.animation.Tween;

import java.util.List;

public class Sprite {
	public Bitmap bitmap;
	
	public float scale = 1;
	public int alpha = 255;
	
	public long startTime;
	public long lifetime;
	public float rotation = 0;
	public float startRotation = 0;
	public float rotationSpeed = 0;

	public float driftX = 0;
	public float driftY = 0;
	
	public float accelX;
	public float accelY;
	
	public float x;
	public float y;
	public float startX;
	public float startY;
	public int pivotX;
	public int pivotY;
	public Matrix matrix = new Matrix();
	public Paint paint = new Paint();
	
	public List<Tween> tweens;

	public void draw(Canvas canvas) {
		matrix.reset();
		// Rotate and scale about the pivot first, then translate, so the bitmap turns around its
		// own centre before it is placed at x, y.
		matrix.postRotate(rotation, pivotX, pivotY);
		matrix.postScale(scale, scale, pivotX, pivotY);
		matrix.postTranslate(x, y);
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	/**
	 * Updates the sprite to a new frame.
	 * @param currentTime	The current time, in milliseconds.
	 * @return {@code true} if the sprite is still alive. {@code false} if the Sprite should be killed.
	 */
	public boolean update(long currentTime) {
		long timeAlive = currentTime - startTime;
		if (timeAlive > lifetime) 
			return false;
		// startX/startY hold the spawn position set by the emitter. Position is start +
		// drift*t + accel*t², with t in ms; e.g. start 100, drift 0.1, t 500 gives 150.
		x = startX + driftX * timeAlive + accelX * timeAlive * timeAlive;
		y = startY + driftY * timeAlive + accelY * timeAlive * timeAlive; 
		// rotationSpeed is in degrees per second, hence the division by 1000.
		rotation = startRotation + rotationSpeed * timeAlive / 1000;
		
		// tweens must be set before update; they receive time since spawn, not absolute time.
		for (int i = 0; i < tweens.size(); i++)
			tweens.get(i).apply(this, timeAlive);
		return true;
	}
}
