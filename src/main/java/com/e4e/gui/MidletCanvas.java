package com.e4e.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.TextPainter;

/**
 * Base view of the canvas screens; a subclass draws through painter, which it creates for the
 * canvas it is handed in onDraw.
 */
public class MidletCanvas extends View {
    /**
     * Null until a subclass creates it, so a subclass must create it before drawing through it.
     */
    protected TextPainter painter;

    public MidletCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
