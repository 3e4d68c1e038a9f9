/*
 * Base class for wheel renderers: a subclass fills the shared circles list in layout, and draw
 * paints each circle with its own hue and saturation plus the lightness and alpha passed in.
 * ColorPickerView reads the same list for hit-testing, so layout must run before drawing or
 * selection can find anything.
 */
package com.telmevio.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the circles of a picker's wheel, keeps them for the picker's look-ups, and draws them.
 */
public abstract class ColorWheelRenderer {

    /**
     * One wheel dot: centre and radius in view pixels, and the hue in degrees and saturation from
     * 0 to 1 that it stands for.
     */
    public static class Circle {
        public final float x, y, radius, hue, saturation;

        public Circle(float x, float y, float radius, float hue, float saturation) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.hue = hue;
            this.saturation = saturation;
        }
    }

    protected final List<Circle> circles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public List<Circle> getCircles() {
        // Returns the live list itself, so the caller sees the circles of the next layout.
        return circles;
    }

    /** Replaces the circles with a wheel of the given radius round (cx, cy) in density rings. */
    public abstract void layout(float cx, float cy, float radius, int density);

    public void draw(Canvas canvas, float lightness, float alpha) {
        for (Circle c : circles) {
            paint.setColor(Color.HSVToColor(Math.round(alpha * 255),
                    new float[]{c.hue, c.saturation, lightness}));
            canvas.drawCircle(c.x, c.y, c.radius, paint);
        }
    }
}
