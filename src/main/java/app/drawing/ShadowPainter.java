/*
 * Holds the paints, path and color stops for drawing a shadow that fades from one base color to
 * fully transparent.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {
    public static final float[] ambientStops = new float[]{0f, 0.5f, 1.0f};
    public static final int[] ambientColors = new int[3];
    public int startColor;
    public int midColor;
    public int endColor;
    public static final float[] spotStops = new float[]{0f, 0f, 0.5f, 1.0f};
    public static final int[] spotColors = new int[4];
    public final Paint fillPaint = new Paint();
    public final Paint blurPaint;
    public final Paint copyPaint;
    public final Path outlinePath = new Path();
    public Paint clearPaint = new Paint();

    public ShadowPainter() {
        // setBaseColor can run first because the field initializer has already created fillPaint
        // before the constructor body runs.
        this.setBaseColor(Color.BLACK);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.blurPaint = new Paint(Paint.DITHER_FLAG);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // Copying after the setStyle call gives copyPaint the same dither flag and fill style as
        // blurPaint.
        this.copyPaint = new Paint(this.blurPaint);
    }

    /**
     * Derives three shades of one color with alpha 68, 20 and 0 out of 255, so black gives
     * 0x44000000, 0x14000000 and 0x00000000; fillPaint takes the darkest shade.
     */
    public void setBaseColor(int baseColor) {
        this.startColor = ColorUtils.setAlphaComponent(baseColor, 68);
        this.midColor = ColorUtils.setAlphaComponent(baseColor, 20);
        this.endColor = ColorUtils.setAlphaComponent(baseColor, 0);
        this.fillPaint.setColor(this.startColor);
    }
}
