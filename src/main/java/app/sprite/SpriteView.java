/*
 * On each onDraw, draws every sprite in the shared list while holding that list's lock, so the
 * emitter cannot add or remove sprites mid-draw.
 */
package app.sprite;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

public class SpriteView extends View {

	/**
	 * Must be set before the first draw, since onDraw locks on it.
	 */
	public ArrayList<Sprite> sprites;
	
	public SpriteView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (sprites) {
			for (int i = 0; i < sprites.size(); i++)
				sprites.get(i).draw(canvas);
		}
	}

}
