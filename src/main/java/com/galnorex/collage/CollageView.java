/*
 * An ImageView with only the XML-inflation constructor, so it cannot be created from a context
 * alone.
 */
package com.galnorex.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the cut-out image; CollageTouchListener moves, scales and turns it.
 */
public class CollageView extends ImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
