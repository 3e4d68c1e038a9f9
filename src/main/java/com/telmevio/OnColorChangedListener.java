/*
 * Callback that ColorPickerView invokes with the new ARGB colour on every change.
 */
package com.telmevio;

/**
 * Told each time the picker's selected color changes.
 */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
