package com.telmevio;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cut.paste.photo.editor.R;
import com.galnorex.BackgroundActivity;
import com.galnorex.MainActivity;
import com.telmevio.renderer.ColorWheelRenderer;
import com.telmevio.renderer.FlowerColorWheelRenderer;
import com.telmevio.slider.AlphaSlider;
import com.telmevio.slider.LightnessSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    private View background;
    private final List<View> views = new ArrayList<View>();

    private void openDialog() {
        MainActivity.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        background = activity.findViewById(R.id.collageBgView);
        activity.findViewById(R.id.color_back).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(root, 480, 800);
        views.clear();
        collect(root);
    }

    private void collect(View v) {
        views.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i));
        }
    }

    private <T> T find(Class<T> type) {
        for (View v : views) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, w, v.getMeasuredHeight());
    }

    private static void touch(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private int okColor() {
        press(DialogInterface.BUTTON_POSITIVE);
        return ((ColorDrawable) background.getBackground()).getColor();
    }

    @Test
    public void dialogFromTheColorButton() {
        openDialog();
        boolean title = false;
        for (View v : views) {
            title |= v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals("Choose color");
        }
        assertTrue(title);
        assertNotNull(find(AlphaSlider.class));
        assertEquals(Color.WHITE, okColor());

        openDialog();
        ColorPickerView picker = find(ColorPickerView.class);
        int w = picker.getWidth(), h = picker.getHeight();
        assertTrue(w > 0 && h > 0);
        touch(picker, w / 2f + Math.min(w, h) / 2f - 1, h / 2f);  // right edge: hue 0, saturation 1
        assertEquals(Color.RED, okColor());

        openDialog();
        LightnessSlider slider = find(LightnessSlider.class);
        touch(slider, 0, slider.getHeight() / 2f);
        assertEquals(Color.BLACK, okColor());

        openDialog();
        Drawable before = background.getBackground();
        touch(find(ColorPickerView.class), 479, 100);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertSame(before, background.getBackground());
    }

    @Test
    public void wheelAndSliderRules() {
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
        ColorWheelRenderer renderer = new FlowerColorWheelRenderer();
        picker.setRenderer(renderer);
        picker.setDensity(6);
        // Near hue 0 / saturation 1, so the wheel snaps to the outer red circle.
        Integer[] colors = {Color.BLUE, Color.HSVToColor(0x80, new float[]{5, 0.95f, 0.6f}), null};
        picker.setInitialColors(colors, 1);
        layout(picker, 300, 1000);
        assertEquals(300, picker.getHeight());
        assertSame(colors, picker.getAllColors());
        assertArrayEquals(new Integer[]{Color.BLUE, 0x80990000, null}, colors);

        final int[] told = new int[1];
        picker.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                told[0] = selectedColor;
            }
        });
        ColorWheelRenderer.Circle c = renderer.getCircles().get(20);
        touch(picker, c.x + 2, c.y - 1);
        float[] hsv = {c.hue, c.saturation, 0.6f};
        assertEquals(Color.HSVToColor(0x80, hsv), picker.getSelectedColor());
        assertEquals(picker.getSelectedColor(), told[0]);

        LightnessSlider lightness = new LightnessSlider(RuntimeEnvironment.getApplication());
        AlphaSlider alpha = new AlphaSlider(RuntimeEnvironment.getApplication());
        picker.setLightnessSlider(lightness);
        picker.setAlphaSlider(alpha);
        layout(lightness, 200, 40);
        layout(alpha, 200, 40);
        touch(lightness, 20 + 0.2f * 160, 20);  // the handle runs from x 20 to 180
        touch(alpha, 500, 20);
        hsv[2] = 0.2f;
        assertEquals(Color.HSVToColor(0xFF, hsv), told[0]);
    }
}
