/*
 * Base bar for the alpha and lightness sliders. A subclass chooses the gradient ends and reads its
 * value out of a colour in update, and pushes a touched value to the picker in apply. The picker
 * calls setColor after every change, so the handle follows changes made elsewhere, while a touch
 * flows the other way through apply.
 */
package com.telmevio.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.telmevio.ColorPickerView;

/**
 * Gradient bar with a handle at a value from 0 (left) to 1 (right); a touch moves the handle
 * and passes the value to the picker.
 */
public abstract class ColorSlider extends View {

    /**
     * Gradient end colours, set by the subclass's constructor or its update.
     */
    protected int start, end;
    private ColorPickerView picker;
    /**
     * Starts at 1, the right end, until the first setColor.
     */
    private float value = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlider(Context context) {
        super(context);
    }

    public void setColorPicker(ColorPickerView picker) {
        this.picker = picker;
    }

    public void setColor(int color) {
        value = update(color);
        invalidate();
    }

    /** Sets start and end, the bar's gradient for the color, and returns the color's value. */
    protected abstract float update(int color);

    protected abstract void apply(ColorPickerView picker, float value);

    @Override
    protected void onDraw(Canvas canvas) {
        // The handle's radius r stays free at both ends.
        float r = getHeight() / 2f;
        // Example: width 300 and height 40 give r 20, a track from 20 to 280, and value 0.5 puts
        // the handle at 150.
        float x = r + value * (getWidth() - 2 * r);
        float right = getWidth() - r;
        paint.setShader(new LinearGradient(r, 0, right, 0, start, end, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.FILL);
        // The track fills the middle third of the height, from 2r/3 to 4r/3.
        canvas.drawRect(r, r * 2 / 3, right, r * 4 / 3, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, r, r / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(x, r, r / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float r = getHeight() / 2f;
            // Inverse of the drawing formula, clamped so that a touch past either end gives 0 or
            // 1; setColorPicker must have been called before touches arrive.
            value = Math.max(0, Math.min(1, (event.getX() - r) / (getWidth() - 2 * r)));
            apply(picker, value);
            invalidate();
        }
        return true;
    }
}
