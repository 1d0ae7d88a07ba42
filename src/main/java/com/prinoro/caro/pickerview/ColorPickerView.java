/*
 * Renders a hue-by-lightness field into a bitmap whenever the size changes, draws that bitmap, and
 * reads the pixel under each touch into a ColorEnvelope. The envelope is kept for getColorEnvelope
 * and passed to the listener when one is set. Before the first non-zero size there is no bitmap,
 * so touches pick nothing.
 */
package com.prinoro.caro.pickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A hue/lightness field; touching it picks the colour under the finger. */
public class ColorPickerView extends View {
    public static class ColorEnvelope {
        public final int color;
        public final String hexCode;

        ColorEnvelope(int color) {
            this.color = color;
            // The full ARGB value as eight upper-case hex digits: opaque red 0xFFFF0000 gives
            // FFFF0000.
            hexCode = String.format("%08X", color);
        }

        public int getColor() { return color; }
        public String getHexCode() { return hexCode; }
    }

    public interface ColorListener {
        void onColorSelected(ColorEnvelope envelope);
    }

    private final Paint paint = new Paint();
    private Bitmap field;
    private ColorEnvelope colorEnvelope;
    private ColorListener colorListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorEnvelope getColorEnvelope() { return colorEnvelope; }
    public void setColorListener(ColorListener listener) { colorListener = listener; }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w <= 0 || h <= 0) return;
        int[] hues = new int[7];
        // Seven hues at 0, 60, … 360 degrees spread evenly across the width; 360 equals 0, so both
        // edges are red.
        for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        // The vertical gradient runs from white at the top, through transparent, to black at the
        // bottom, and is drawn over the hues. Only the middle row shows pure hues.
        paint.setShader(new ComposeShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP),
                new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP),
                PorterDuff.Mode.SRC_OVER));
        // A new bitmap is built on every size change, using the new width and height.
        field = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(field).drawRect(0, 0, w, h, paint);
    }

    @Override protected void onDraw(Canvas canvas) {
        if (field != null) canvas.drawBitmap(field, 0, 0, null);
    }

    /** Picks the colour at (x, y) of the field. */
    public void moveSelector(int mode, int x, int y) {
        if (field == null) return;
        // Coordinates are clamped into the bitmap, so a drag past an edge picks the edge pixel: x
        // = -5 reads column 0.
        colorEnvelope = new ColorEnvelope(field.getPixel(Math.max(0, Math.min(field.getWidth() - 1, x)),
                Math.max(0, Math.min(field.getHeight() - 1, y))));
        if (colorListener != null) colorListener.onColorSelected(colorEnvelope);
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        // Down, move and up all pick a colour. Returning true keeps the gesture's later events
        // coming to this view.
        moveSelector(0, (int) e.getX(), (int) e.getY());
        return true;
    }
}
