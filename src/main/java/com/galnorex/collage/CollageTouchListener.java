/*
 * Moves, scales and rotates the view it is attached to, keeping the gesture state in its own
 * fields. Its fields hold one gesture at a time, so sharing an instance between views mixes their
 * gestures. The first finger down records where a drag starts. A second finger records the finger
 * distance, angle, scale and rotation at that moment, and each later move sets scale and rotation
 * relative to that snapshot rather than adding up small steps.
 */
package com.galnorex.collage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Places the view it is set on: one finger drags it, two fingers scale it by the change of their
 * distance and turn it by the change of their angle. Every event is consumed.
 */
public class CollageTouchListener implements View.OnTouchListener {
    /**
     * Last drag position; each single-finger move adds the difference to the translation.
     */
    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Positions are read in the parent's frame, which moving the view itself leaves alone.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger going down takes a new snapshot, still measured between pointers
                // 0 and 1.
                startDistance = distance(e);
                startAngle = angle(e);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() > 1) {
                    // When both fingers start on the same point the start distance is 0, so
                    // scaling is skipped for that gesture.
                    if (startDistance > 0) {
                        // Example: fingers 20 px apart at the start and 40 px apart now, from
                        // scale 1, give scale 2.
                        float scale = startScale * distance(e) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Rotation follows the change in the angle between the fingers: going from 0
                    // to 90 degrees turns the view by 90.
                    view.setRotation(startRotation + angle(e) - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stay = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(stay);
                lastY = e.getY(stay);
                break;
        }
        e.recycle();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
