/*
 * Maps a renderer type to a wheel renderer. The type argument is ignored, and each call returns a
 * new FlowerColorWheelRenderer.
 */
package com.telmevio.dialog;

import com.telmevio.ColorPickerView;
import com.telmevio.renderer.ColorWheelRenderer;
import com.telmevio.renderer.FlowerColorWheelRenderer;

/**
 * Gives the wheel renderer for a renderer type; FLOWER is the only one.
 */
public class RendererFactory {

    public static ColorWheelRenderer getRenderer(ColorPickerView.ColorRendererType type) {
        return new FlowerColorWheelRenderer();
    }
}
