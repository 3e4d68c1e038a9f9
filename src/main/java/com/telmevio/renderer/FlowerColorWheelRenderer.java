/*
 * Rebuilds the circle list ring by ring from the centre outward; each ring's saturation, distance
 * and dot size all follow from its index.
 */
package com.telmevio.renderer;

/**
 * Rings of circles round the centre: hue by angle, saturation by distance from the centre, the
 * circles growing in size outward. The single centre circle has saturation 0.
 */
public class FlowerColorWheelRenderer extends ColorWheelRenderer {

    @Override
    public void layout(float cx, float cy, float radius, int density) {
        circles.clear();
        // The outermost circles have this radius and just touch the wheel's edge.
        float outer = radius / density;
        for (int i = 0; i < density; i++) {
            // Ring 0 gets saturation 0 and the last ring gets 1; with density 10, ring 3 gets 3/9,
            // about 0.33.
            float saturation = i / (density - 1f);
            float distance = saturation * (radius - outer);
            // Dots grow from 40% of outer at the centre to outer itself on the last ring.
            float size = outer * (0.4f + 0.6f * saturation);
            // As many circles as fit side by side round the ring.
            int count = i == 0 ? 1 : (int) Math.ceil(Math.PI * distance / size);
            for (int j = 0; j < count; j++) {
                double angle = 2 * Math.PI * j / count;
                circles.add(new Circle(cx + (float) (distance * Math.cos(angle)),
                        cy - (float) (distance * Math.sin(angle)),
                        size, (float) Math.toDegrees(angle), saturation));
            }
        }
    }
}
