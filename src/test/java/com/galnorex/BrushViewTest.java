/*
 * Robolectric tests of BrushView's cursor and stroke at xhdpi, where one dp is two pixels. The
 * view is drawn into an 800 by 800 bitmap and its pixels are read back.
 */
package com.galnorex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BrushViewTest {

    private static Bitmap drawn(BrushView view) {
        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void cursorStartsAtItsPlaceAndTheStrokeLiesAboveTheTouches() {
        BrushView view = new BrushView(RuntimeEnvironment.getApplication());
        assertEquals(332, view.centerX, 0);
        assertEquals(400, view.centerY, 0);

        // The stroke lies 200 px above the touches: touch y 500 and 600 become path y 300 and 400,
        // with x kept.
        view.startStroke(10, 500);
        view.addStrokePoint(50, 600);
        RectF bounds = new RectF();
        view.strokePath.computeBounds(bounds, true);
        assertEquals(new RectF(10, 300, 50, 400), bounds);
    }

    @Test
    public void eachModeDrawsItsCursor() {
        BrushView view = new BrushView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 800, 800);
        int x = (int) view.centerX, y = (int) view.centerY;

        Bitmap circle = drawn(view);
        assertEquals(Color.RED, circle.getPixel(x, y));
        // OR-ing in 0xFF000000 ignores the alpha byte, so only the RGB channels are compared.
        assertEquals(Color.YELLOW, circle.getPixel(x, y - 200 - 66) | 0xFF000000);

        // Mode 2 draws a cross whose red part covers (x + 40, y - 132).
        view.setMode(2);
        Bitmap cross = drawn(view);
        assertEquals(Color.RED, cross.getPixel(x + 40, y - 132) | 0xFF000000);

        view.setMode(3);
        // In mode 3 a stroke from (100,700) to (300,700) is drawn 200 px higher at y 500, so its
        // midpoint (200,500) is yellow.
        view.startStroke(100, 700);
        view.addStrokePoint(300, 700);
        Bitmap line = drawn(view);
        assertEquals(Color.YELLOW, line.getPixel(200, 500) | 0xFF000000);
        assertEquals(Color.RED, line.getPixel(x + 40, y - 200) | 0xFF000000);

        view.setMode(0);
        // Mode 0 draws no cursor at its centre.
        assertEquals(Color.TRANSPARENT, drawn(view).getPixel(x, y));
    }
}
