/*
 * Base canvas view that keeps selection, focus, hover and press state in public fields and
 * computes a screen height offset from PersistentInfo when it is constructed.
 */
package com.e4e.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import unnamed.PersistentInfo;
import unnamed.TextPainter;

public class SFrame extends MidletCanvas {
    protected boolean visible;
public int selectedIndex=-1;
    public int focusIndex=-1;
    public int hoverIndex=-1;
   
    
    public int borderColor=0xFF000000;  

    public int offsetX=0,offsetY=0;

    public int screenWidth=0;
    public int screenHeightOffset=0;
    
    public boolean enabled =true;
private  boolean hasFocus=false;
    public boolean pressed=false;
    public boolean active=false;
   
	public SFrame(Context context, AttributeSet attrs) {		
		super(context, attrs);	

		// Taken directly from the shared PersistentInfo.pageCount.
		this.screenWidth=PersistentInfo.getInstance().pageCount;
		
		
		// The amount subtracted depends on the range of pageIndex: for example, 650 gives 510, 750
		// gives 570, and 500 gives 380. Exactly 600 or 700 matches no branch and leaves the offset
		// at 0.
		if(PersistentInfo.getInstance().pageIndex>600 && PersistentInfo.getInstance().pageIndex<700)
		{
			this.screenHeightOffset=PersistentInfo.getInstance().pageIndex-140;
		}
		else if(PersistentInfo.getInstance().pageIndex>700)
		{
			this.screenHeightOffset=PersistentInfo.getInstance().pageIndex-180;
		}
		else if(PersistentInfo.getInstance().pageIndex<600)
		{
			this.screenHeightOffset=PersistentInfo.getInstance().pageIndex-120;
		}
		
	}

	/**
	 * Returns the visible flag instead of View's own check of visibility up the view hierarchy.
	 */
	public boolean isShown()
	{
		return visible;
	}
	protected void onDraw(Canvas canvas) {
		// Each draw replaces painter with a new TextPainter wrapping the current canvas;
		// super.onDraw is not called.
		painter = new TextPainter(canvas);
	}
}
