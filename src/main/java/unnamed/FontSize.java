/*
 * Hands out three shared FontSize objects, each pairing a Paint with a size number, chosen by
 * forSize; measureWidth then measures text with the chosen object's Paint. The objects are static,
 * so a change one caller makes reaches every other caller.
 */
package unnamed;

import android.graphics.Paint;

public final class FontSize
{
    public static FontSize small = new FontSize();
    public static FontSize medium = new FontSize();
    public static FontSize large = new FontSize();
    public int size;
    public FontSize next = null;
    public Paint paint = new Paint();

    public static FontSize forSize(int requestedSize)
    {
        FontSize fontSize;
        if (12 == requestedSize)
        {
            small.paint.setTextSize(requestedSize);
            fontSize = small;
            small.size = 12;
        }
        else if (18 == requestedSize)
        {
            medium.paint.setTextSize(requestedSize);
            fontSize = medium;
            medium.size = 18;
        }
        else
        {
            // any other size falls back to the large font
            if (25 == requestedSize)
            {
                large.paint.setTextSize(requestedSize);
            }
            fontSize = large;
            large.size = 25;
        }
        return fontSize;
    }

    public final int measureWidth(String text)
    {
        // The cast truncates the measured width toward zero, so 41.7 becomes 41.
        return (int) paint.measureText(text);
    }
}
