package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view around a circle of radius pixels centred on the view's own centre. Each frame
 * translates by the new circle point less the centre.
 */
public class OrbitAnimation extends Animation {
	public float radius;
	public View view;
	public float centerX;
	public float centerY;
	public float currentX;
	public float currentY;
	public float lastDx;
	public float lastDy;

	public OrbitAnimation(View view, float radius) {
		this.view = view;
		this.radius = radius;
	}

	@Override
	public void applyTransformation(float p, Transformation t) {
		// At progress 0 the last offset is reused instead of computing a new point.
		if (p == 0f) {
			t.getMatrix().setTranslate(lastDx, lastDy);
			return;
		}

		// The circle starts at 90 degrees; e.g. p 0.25 gives 180.
		float degrees = (360 * p + 90) % 360;
		float angle = (float) Math.toRadians(degrees);
		// Calculate new x and y
		float newX = (float) (centerX + radius * Math.cos(angle));
		float newY = (float) (centerY + radius * Math.sin(angle));

		// Calculate dx and dy from the centre
		float dx = (newX - centerX);
		float dy = (newY - centerY);

		// Update values
		currentX = newX;
		currentY = newY;
		lastDx = dx;
		lastDy = dy;

		t.getMatrix().setTranslate(dx, dy);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		// Centre in parent coordinates: left/top plus half of the width/height passed in.
		int w = width / 2;
		int h = height / 2;
		centerX = view.getLeft() + w;
		centerY = view.getTop() + h;
		currentX = centerX;
		currentY = centerY;

	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

}
