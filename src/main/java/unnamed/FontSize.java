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

    /**
     * Sizes 12 and 18 map to shared instances. Any other size returns large with size 25, but text
     * size is set only for exactly 25.
     */
    public static FontSize forSize(int paramInt)
    {
        FontSize localFontSize;
        if (12 == paramInt)
        {
            small.paint.setTextSize(paramInt);
            localFontSize = small;
            small.size = 12;
        }
        else if (18 == paramInt)
        {
            medium.paint.setTextSize(paramInt);
            localFontSize = medium;
            medium.size = 18;
        }
        else
        {
            // any other size falls back to the large font
            if (25 == paramInt)
            {
                large.paint.setTextSize(paramInt);
            }
            localFontSize = large;
            large.size = 25;
        }
        return localFontSize;
    }

    public final int measureWidth(String paramString)
    {
        return (int) paint.measureText(paramString);
    }
}
