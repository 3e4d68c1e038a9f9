/*
 * Reads a colour's HSV value as its position and sets the gradient's end to that colour's hue and
 * saturation at full value.
 */
package com.telmevio.slider;

import android.content.Context;
import android.graphics.Color;

import com.telmevio.ColorPickerView;

/**
 * Sets the picker's lightness (HSV value); the bar runs from black to the color at full
 * lightness.
 */
public class LightnessSlider extends ColorSlider {

    private final float[] hsv = new float[3];

    public LightnessSlider(Context context) {
        super(context);
        // The bar runs from black to white until the first setColor supplies a hue.
        start = Color.BLACK;
        end = Color.WHITE;
    }

    @Override
    protected float update(int color) {
        Color.colorToHSV(color, hsv);
        // Black has no hue, so the bar keeps its last end color.
        if (hsv[2] > 0) {
            end = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1});
        }
        return hsv[2];
    }

    @Override
    protected void apply(ColorPickerView picker, float value) {
        picker.setLightness(value);
    }
}
