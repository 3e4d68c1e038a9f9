/*
 * Callback interface that receives the dialog, one ARGB colour and an array of colours.
 */
package com.telmevio.dialog;

import android.content.DialogInterface;

/**
 * Told the picker's color when the dialog's positive button is clicked.
 */
public interface OnColorSelectedListener {
    void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
