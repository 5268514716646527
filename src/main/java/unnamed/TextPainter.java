/*
 * Draws text on the Canvas given at construction with a Paint of its own, one created per
 * instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextPainter {
	public Paint paint = null;
	public Canvas canvas = null;
	public TextPainter next = null;
	
	public TextPainter(Canvas canvas){
		this.canvas = canvas;
		if(paint == null){
			paint = new Paint();
		}
	}
	
	public final void setColor(int color) {
		paint.setColor(color);
	}
	
	//右对齐输出
	public final void drawRightText(String text, int x, int y) {
		paint.setTextAlign(Paint.Align.RIGHT);
		int newx = (int)paint.measureText(text);
		paint.getTextSize();
		paint.setTypeface(Typeface.DEFAULT);
		paint.setAntiAlias(true);
		// Right alignment puts the text's end at the given x, so adding the measured width makes
		// the text start at x. Example: a 40-pixel string at x = 10 spans 10 to 50. Anti-aliasing
		// is on only for this draw.
		canvas.drawText(text, x + newx, y, paint);
		paint.setAntiAlias(false);
	}
}
