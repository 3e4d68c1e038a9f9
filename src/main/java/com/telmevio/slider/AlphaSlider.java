/*
 * Alpha slider: update makes the bar run from the colour's RGB at alpha 0 to the same RGB at alpha
 * 255 and puts the handle at the colour's alpha. A touch sets the picker's alpha.
 */
package com.telmevio.slider;

import android.content.Context;
import android.graphics.Color;

import com.telmevio.ColorPickerView;

/**
 * Sets the picker's alpha; the bar runs from the color fully transparent to fully opaque.
 */
public class AlphaSlider extends ColorSlider {

    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    protected float update(int color) {
        start = color & 0x00FFFFFF;
        end = color | 0xFF000000;
        return Color.alpha(color) / 255f;
    }

    @Override
    protected void apply(ColorPickerView picker, float value) {
        picker.setAlphaValue(value);
    }
}
