/*
 * TextView that wraps and draws its text itself. wrapText splits the text into the lines vector,
 * onMeasure rewraps at the width it settles on and sizes the height from the line count, and
 * onDraw paints each line. setContent, setTextSize and onMeasure all rewrap, while onDraw only
 * reads lines, so it shows what the last wrap produced. Both constructors cast the context to
 * Activity to read the screen width.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Vector;

public class FormatTextView extends TextView {
	protected final String namespace;
	protected String text;
	protected float textSize;
	protected int textColor;
	protected float width;
	protected float lineHeight;
	private float charWidth;
	protected float paddingLeft;
	protected float paddingRight;
	protected Paint paint;
	protected Vector lines;
	
	public FormatTextView(Context context) {
		super(context);
		namespace = "http://cn.galvizo";
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lines = new Vector();
		width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	}

	public FormatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		namespace = "http://cn.galvizo";
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lines = new Vector();
		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// textSize, textColor and the paddings are read from the custom namespace as integers;
		// textSize is in sp and defaults to 16.
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 16);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", Color.WHITE);
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Converts textSize from sp to pixels for the current display; e.g. 16 sp at a scaled density
	 * of 1.5 gives 24 px. The paint is changed only when the size differs.
	 */
	private void applyTextSize(Paint paint, float textSize) {
		Context context = getContext();
		Resources res;
		if (context == null) {
			res = Resources.getSystem();
		} else {
			res = context.getResources();
		}

		float f = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, textSize, 
				res.getDisplayMetrics());
		if (f != paint.getTextSize())
			paint.setTextSize(f);
	}
	
	private void wrapText(String text, Vector lines, float width) {
		// Clears the field, while lines are added to the parameter; every caller passes the field,
		// so both are the same list. Empty text leaves no lines.
		this.lines.removeAllElements();
		if (text == null || text.length() == 0)
			return;

		float usedWidth = width - 2;
		
		applyTextSize(paint, textSize);

		// average width of a single character of a three-character sample
		charWidth = paint.measureText("\u64cd\u76d8\u624b");
		charWidth /= 3;
		// Estimated characters per line; e.g. usedWidth 318 and charWidth 20 give 15.
		int step = (int) (usedWidth / charWidth);
		
		char[] chars = text.toCharArray();
		int len = chars.length;
		int start = -1;
		
		for (int j = 0; j < len; j++) {
			// A carriage return or line feed ends the current line and is never part of a line;
			// consecutive breaks add no empty lines.
			if (chars[j] == 13 || chars[j] == 10) {
				if (start >= 0 && j > start) {
					lines.addElement(new String(chars, start, j - start));
					start = -1;
				}
				
				continue;
			}
			
			if (start < 0)
				start = j;
			
			// Measuring starts once the run holds step + 1 characters and then repeats for each
			// further character; the last character of the text is always measured.
			if (j - start < step && j != len - 1)
				continue;
			
			String str0 = new String(chars, start, j - start + 1);
			
			// If the run is too wide, the run without character j becomes a line and j starts the
			// next one.
			if (paint.measureText(str0) > usedWidth) {
				lines.addElement(new String(chars, start, j - start));
				start = j;
			}
			
			// At the last character the remaining run becomes the final line.
			if (j == len - 1)
				lines.addElement(new String(chars, start, j - start + 1));
		}
	}
	
	public final void setContent(String string) {
		// The same text returns without work; null throws NullPointerException.
		if (string != null && !string.equals(text)) {
			text = string;
			wrapText(text, lines, width);
			requestLayout();
			invalidate();
		} else if (string == null)
			throw new NullPointerException();
			
		return;
	}

	@Override
	public void onDraw(Canvas canvas) {
		applyTextSize(paint, textSize);
		paint.setColor(textColor);
		
		Paint.FontMetrics metrics = paint.getFontMetrics();
		double d = metrics.descent - metrics.top;
		// Line height is the distance from the font's top to its descent, rounded up; line i's
		// baseline sits at lineHeight * (i + 1).
		lineHeight = (float) Math.ceil(d);
		
		for (int i = 0; i < lines.size(); i++)
			canvas.drawText((String)lines.get(i), getPaddingLeft(),
							lineHeight * (i + 1), paint);
	}
	
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int finalWidth, finalHeight;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // An exact width rewraps at that width; otherwise the width defaults to 320, capped by
            // an AT_MOST limit, and the text is wrapped at that.
            width = finalWidth = specSize;
        	wrapText(text, lines, width);
        } else {
            finalWidth = 320;
	        if (specMode == MeasureSpec.AT_MOST) {
                finalWidth = Math.min(finalWidth, specSize);
            }
            width = finalWidth;
        	wrapText(text, lines, width);
        }

        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);
        
        applyTextSize(paint, textSize);

        Paint.FontMetrics metrics = paint.getFontMetrics();
		double lineSpacing = Math.ceil(metrics.descent - metrics.top);

        if (specMode == MeasureSpec.EXACTLY) {
            finalHeight = specSize;

        } else {
        	// E.g. a line spacing of 22, three lines and no padding give 66.
        	finalHeight = (int) (lineSpacing * lines.size()) + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST) {
                finalHeight = Math.min(finalHeight, specSize);
            }
        }
        
        // The extra 10 px is added in every mode, even after an exact height.
        finalHeight += 10;
        
        setMeasuredDimension(finalWidth, finalHeight);
    }

	/**
	 * Overrides TextView's setter without calling it, so the size is kept only in textSize and
	 * read as sp by applyTextSize.
	 */
	@Override
	public void setTextSize(float size) {
		if (size != textSize) {
			textSize = size;
			wrapText(text, lines, width);
		}
	}
}
