/*
 * Colour wheel whose selection is one HSV triple plus an alpha. A touch, or an initial colour,
 * picks the nearest wheel circle for hue and saturation; the lightness and alpha sliders set the
 * value and alpha. Every change goes through colorChanged, which pushes the resulting ARGB colour
 * to the listeners, the sliders, the hex text field and the preview swatch, then redraws. Circles
 * exist only once the view has a size, so an initial colour set earlier is snapped to a circle
 * again when onSizeChanged lays them out.
 */
package com.telmevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmevio.renderer.ColorWheelRenderer;
import com.telmevio.renderer.ColorWheelRenderer.Circle;
import com.telmevio.renderer.FlowerColorWheelRenderer;
import com.telmevio.slider.AlphaSlider;
import com.telmevio.slider.ColorSlider;
import com.telmevio.slider.LightnessSlider;
import com.cut.paste.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Square color wheel. A touch selects the nearest drawn circle; the selected color is that
 * circle's hue and saturation at the sliders' lightness (HSV value) and alpha.
 */
public class ColorPickerView extends View {

    /**
     * Only FLOWER exists, and RendererFactory returns the flower renderer whatever type it is
     * given.
     */
    public enum ColorRendererType {
        FLOWER
    }

    private ColorWheelRenderer renderer = new FlowerColorWheelRenderer();
    /**
     * Number of rings the renderer lays out; changing it rebuilds the circles at once if the view
     * already has a size.
     */
    private int density = 10;
    /**
     * Hue in degrees, saturation and HSV value; it starts as white (hue 0, saturation 0, value 1).
     */
    private final float[] hsv = {0, 0, 1};
    private float alpha = 1;
    private Integer[] colors;
    /**
     * Slot in colors that getAllColors overwrites with the current selection.
     */
    private int selectedIndex;
    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private final List<ColorSlider> sliders = new ArrayList<>();
    private EditText colorEdit;
    private LinearLayout colorPreview;
    /**
     * Index of the child inside colorPreview whose image_preview swatch shows the current colour.
     */
    private Integer previewIndex;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        updateCircles();
    }

    public void setDensity(int density) {
        this.density = density;
        updateCircles();
    }

    public void setInitialColors(Integer[] colors, int selectedIndex) {
        this.colors = colors;
        this.selectedIndex = selectedIndex;
        // A null entry leaves the current selection as it is; colors must not be null and the
        // index must lie inside it.
        Integer color = colors[selectedIndex];
        if (color != null) {
            Color.colorToHSV(color, hsv);
            // Example: an alpha byte of 128 gives 128 / 255, about 0.50.
            alpha = Color.alpha(color) / 255f;
            // Called before layout, there are no circles yet, so nothing changes until
            // updateCircles runs snapToColor again.
            snapToColor();
        }
    }

    public void setLightnessSlider(LightnessSlider slider) {
        addSlider(slider);
    }

    public void setAlphaSlider(AlphaSlider slider) {
        addSlider(slider);
    }

    /**
     * Links both ways: the picker updates the slider on each change, and the slider calls back
     * into the picker on touch.
     */
    private void addSlider(ColorSlider slider) {
        sliders.add(slider);
        slider.setColorPicker(this);
    }

    public void setColorEdit(EditText edit) {
        colorEdit = edit;
    }

    public void setColorPreview(LinearLayout preview, Integer selectedIndex) {
        colorPreview = preview;
        previewIndex = selectedIndex;
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * No clamping here; ColorSlider keeps the value between 0 and 1.
     */
    public void setLightness(float lightness) {
        hsv[2] = lightness;
        colorChanged();
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        colorChanged();
    }

    public int getSelectedColor() {
        // Alpha 0.5 rounds to 128, so the colour is hsv with alpha byte 128.
        return Color.HSVToColor(Math.round(alpha * 255), hsv);
    }

    public Integer[] getAllColors() {
        // Writes the current colour into the caller's own array, in place, and returns that same
        // array.
        colors[selectedIndex] = getSelectedColor();
        return colors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Height is the given height when EXACTLY and the smaller of width and height when AT_MOST
        // (600 by 400 gives 400). Otherwise it is the width, so an unconstrained picker is square.
        setMeasuredDimension(w, mode == MeasureSpec.EXACTLY ? h
                : mode == MeasureSpec.AT_MOST ? Math.min(w, h) : w);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateCircles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The renderer paints every circle at the current lightness and alpha, so the wheel
        // darkens and fades with the sliders.
        renderer.draw(canvas, hsv[2], alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up all pick the circle nearest the finger in screen pixels, leaving
        // lightness and alpha as they are.
        select(nearest(event.getX(), event.getY(), false));
        colorChanged();
        return true;
    }

    private void updateCircles() {
        // Before the first layout the width is 0 and no circles are built; onSizeChanged repeats
        // this once a size is known.
        if (getWidth() > 0) {
            // The wheel is centred, and its radius is half the shorter side.
            renderer.layout(getWidth() / 2f, getHeight() / 2f,
                    Math.min(getWidth(), getHeight()) / 2f, density);
            snapToColor();
            invalidate();
        }
    }

    private void snapToColor() {
        // Maps hue and saturation to a point on the unit disc: hue 90 with saturation 0.5 gives
        // (0, 0.5). The circle whose own point lies closest is then chosen.
        double angle = Math.toRadians(hsv[0]);
        select(nearest((float) (hsv[1] * Math.cos(angle)), (float) (hsv[1] * Math.sin(angle)),
                true));
    }

    private void select(Circle circle) {
        if (circle != null) {
            hsv[0] = circle.hue;
            hsv[1] = circle.saturation;
        }
    }

    // Nearest circle to (x, y) on screen or, byColor, in the disc where a circle sits at angle
    // hue and distance saturation from the origin.
    private Circle nearest(float x, float y, boolean byColor) {
        Circle best = null;
        double min = Double.MAX_VALUE;
        // With no circles the loop never runs and null comes back, which select ignores.
        for (Circle c : renderer.getCircles()) {
            double angle = Math.toRadians(c.hue);
            // Measuring on the disc makes hue 350 and hue 10 at full saturation close neighbours,
            // which comparing hue numbers would not.
            double d = byColor ? Math.hypot(c.saturation * Math.cos(angle) - x,
                    c.saturation * Math.sin(angle) - y) : Math.hypot(c.x - x, c.y - y);
            // Strict less-than keeps the first of several equally near circles, in list order.
            if (d < min) {
                min = d;
                best = c;
            }
        }
        return best;
    }

    private void colorChanged() {
        int color = getSelectedColor();
        for (OnColorChangedListener listener : listeners) {
            listener.onColorChanged(color);
        }
        for (ColorSlider slider : sliders) {
            slider.setColor(color);
        }
        if (colorEdit != null) {
            // Eight hex digits with alpha first: opaque red shows as #FFFF0000.
            colorEdit.setText(String.format("#%08X", color));
        }
        if (colorPreview != null) {
            // previewIndex is unboxed here, so setColorPreview needs a non-null index of an
            // existing child.
            View item = colorPreview.getChildAt(previewIndex);
            ((ImageView) item.findViewById(R.id.image_preview))
                    .setImageDrawable(new ColorDrawable(color));
        }
        invalidate();
    }
}
