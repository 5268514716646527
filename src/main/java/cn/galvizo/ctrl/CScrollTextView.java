/*
 * Ticker TextView that draws its own text, first sliding it up from below the view and then
 * scrolling it left, in 0.5 px steps per redraw. prepare must run before anything is drawn,
 * because it captures the paint, text and widths that onDraw uses. When a pass ends, a
 * ScrollRestartTask is posted on the handler. After the delay it resets the offsets, loads the
 * next line through reloadText and starts again. Only scrollX and scrolling go through the saved
 * instance state.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galvizo.ui.CBlock;

public class CScrollTextView extends TextView {
	public static final String TAG = CScrollTextView.class.getSimpleName();
	/**
	 * Milliseconds between the end of one pass and the start of the next.
	 */
	protected static int scrollRestartDelay = 5000;
	
	float textWidth;
	private float viewWidth;
	float scrollX;
	private float textHeight;
	float scrollY;
	private float startX;
	
	public boolean scrolling;
	private Paint paint;
	private String text;
	private Handler handler;
	public boolean finished;
	
	public CScrollTextView(Context context) {
		super(context);
		textWidth = viewWidth = 0;
		scrollX = 0;
		textHeight = 0;
		scrollY = 0;
		startX = 0;
		scrolling = false;
		paint = null;
		text = "";
		handler = new Handler();
		finished = false;
	}

	public CScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textWidth = viewWidth = 0;
		scrollX = 0;
		textHeight = 0;
		scrollY = 0;
		startX = 0;
		scrolling = false;
		paint = null;
		text = "";
		handler = new Handler();
		finished = false;
	}

	public CScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textWidth = viewWidth = 0;
		scrollX = 0;
		textHeight = 0;
		scrollY = 0;
		startX = 0;
		scrolling = false;
		paint = null;
		text = "";
		handler = new Handler();
		finished = false;
	}

	public final void startScrolling() {
		scrolling = true;
		finished = false;
		invalidate();
	}
	
	public final void prepare(WindowManager wm) {
		paint = this.getPaint();
		text = this.getText().toString();
		textWidth = paint.measureText(text);
		viewWidth = this.getWidth();
		if (viewWidth == 0 && wm != null)
			viewWidth = wm.getDefaultDisplay().getWidth();
		// The horizontal draw position is startX - scrollX, so equal values put the text's left
		// edge at x 0 when scrolling begins.
		scrollX = startX = textWidth;
		textHeight = getTextSize() + getPaddingTop();
		scrollY = 0;
	}

	public final void stopScrolling() {
		scrolling = false;
		finished = false;
		invalidate();
	}

	public final void reloadText() {
		setText(CBlock.nextScrollText());
		// The context is cast to Activity, so this works only in views created with an Activity
		// context.
		prepare(((Activity)this.getContext()).getWindowManager());
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A ticker that has left its window no longer moves the shared line on.
		handler.removeCallbacksAndMessages(null);
	}

	public void onDraw(Canvas canvas) {
		if (paint != null) {
			float height = getHeight();
			float textTop = getTop();
			float viewTop = getTop();
			float topPadding = getPaddingTop();
			paint.setFlags(0);
			paint.setColor(Color.WHITE);
			
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.YELLOW);
			
			// The baseline starts at textHeight + height, below the visible area, and rises as
			// scrollY grows.
			canvas.drawText(text, startX - scrollX, textHeight + height - scrollY, paint);
			canvas.save();
			
			// first move the text up into view, then scroll it to the left
			if (scrolling) {
				if (scrollY < height)
					scrollY += 0.5f;
				else
					scrollX += 0.5f;
						
				// The pass ends once the text has moved left by more than textWidth - viewWidth;
				// e.g. textWidth 800 and viewWidth 480 stop after 320 px, which is 640 redraws.
				// Text narrower than the view stops as soon as it has risen.
				if (scrollX - startX > textWidth - viewWidth && scrollY >= height) {
					finished = true;
					scrolling = false;
					handler.postDelayed(new ScrollRestartTask(this), scrollRestartDelay);
				}
		
				// Each invalidate schedules the next onDraw, and this drives the animation.
				invalidate();
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        scrollX = savedState.scrollX;
        scrolling = savedState.scrolling;
	}

	@Override
	public Parcelable onSaveInstanceState() {
	    Parcelable savedState = super.onSaveInstanceState();
        SavedState ss = new SavedState(savedState);
        ss.scrollX = scrollX;
        ss.scrolling = scrolling;
        return ss;
	}
	
	public static class SavedState extends BaseSavedState {
	    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

	    public boolean scrolling;
	    public float scrollX;

	    SavedState(Parcelable superState) {
	        super(superState);
	        scrolling = false;
	        scrollX = 0;
	    }

	    /**
	     * Fields are read in the order writeToParcel writes them: the one-element boolean array,
	     * then scrollX.
	     */
	    private SavedState(Parcel in) {
	        super(in);
	        boolean[] flags = new boolean[1];
	        in.readBooleanArray(flags);
	        scrolling = flags[0];
	        scrollX = in.readFloat();
	    }

	    /**
	     * This package-visible constructor lets SavedStateCreator reach the private Parcel
	     * constructor.
	     */
	    SavedState(Parcel in, byte ignored) {
	        this(in);
	    }

	    public void writeToParcel(Parcel out, int flags) {
	        super.writeToParcel(out, flags);
	        out.writeBooleanArray(new boolean[]{scrolling});
	        out.writeFloat(scrollX);
	    }
	}
}
