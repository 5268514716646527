/*
 * Handler that asks the given canvas to redraw whenever any message arrives. The message contents
 * are ignored, and postInvalidate only schedules the redraw.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.e4e.gui.MidletCanvas;

public final class CanvasRefreshHandler extends Handler {
    final MidletCanvas canvas;

    public CanvasRefreshHandler(MidletCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public final void handleMessage(Message msg) {
        canvas.postInvalidate();
    }
}
