/*
 * Exercises the color dialog in two ways. One goes through BackgroundActivity's color button and
 * reads the chosen color back from the collage background. The other works directly on a
 * ColorPickerView with an AlphaSlider attached. The helpers share the background field, so
 * openDialog must run before okColor, and each openDialog builds a fresh activity.
 */
package com.telmevio;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cut.paste.photo.editor.R;
import com.galnorex.BackgroundActivity;
import com.galnorex.MainActivity;
import com.telmevio.slider.AlphaSlider;
import com.telmevio.slider.LightnessSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    private View background;

    /**
     * Seeds the static bitmap before BackgroundActivity is built. It then idles the looper so the
     * dialog opened by the click is showing before its view tree is returned.
     */
    private View openDialog() {
        MainActivity.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        BackgroundActivity a = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        background = a.findViewById(R.id.collageBgView);
        a.findViewById(R.id.color_back).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order, or null when none
     * matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Width is exact but height is only capped, so the view picks its own height: at 300 wide the
     * picker comes out 300 tall, not 1000.
     */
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
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses OK, which is expected to paint the background with a plain ColorDrawable, then reads
     * that color.
     */
    private int okColor() {
        press(AlertDialog.BUTTON_POSITIVE);
        return ((ColorDrawable) background.getBackground()).getColor();
    }

    @Test
    public void dialogFromTheColorButton() {
        View root = openDialog();
        TextView title = (TextView) root.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertTrue(title.isShown() && "Choose color".contentEquals(title.getText()));
        assertNotNull(find(root, AlphaSlider.class));
        assertEquals(Color.WHITE, okColor());

        ColorPickerView picker = find(openDialog(), ColorPickerView.class);
        int w = picker.getWidth(), h = picker.getHeight();
        // x is the centre plus half the shorter side, less one pixel, so the touch lands just
        // inside the wheel's edge.
        touch(picker, w / 2f + Math.min(w, h) / 2f - 1, h / 2f);  // right edge: red
        assertEquals(Color.RED, okColor());

        LightnessSlider slider = find(openDialog(), LightnessSlider.class);
        touch(slider, 0, slider.getHeight() / 2f);
        assertEquals(Color.BLACK, okColor());

        picker = find(openDialog(), ColorPickerView.class);
        Object before = background.getBackground();
        touch(picker, 20, 100);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancel must leave the very same drawable object in place, not merely an equal color.
        assertSame(before, background.getBackground());
    }

    @Test
    public void initialColorSnapsToTheNearestCircleAndAlphaIsApplied() {
        Context ctx = RuntimeEnvironment.getApplication();
        ColorPickerView picker = new ColorPickerView(ctx);
        picker.setDensity(6);
        // nearest circle: hue 0, saturation 1
        Integer[] colors = {Color.BLUE, Color.HSVToColor(0x80, new float[]{5, 0.95f, 0.6f}), null};
        picker.setInitialColors(colors, 1);
        layout(picker, 300, 1000);
        assertEquals(300, picker.getHeight());
        // Only index 1 is snapped. Hue 5 and saturation 0.95 move to 0 and 1, value 0.6 gives 0.6
        // × 255 = 153 = 0x99 red, and alpha 0x80 is kept. Blue and null pass through unchanged.
        assertArrayEquals(new Integer[]{Color.BLUE, 0x80990000, null}, picker.getAllColors());

        AlphaSlider alpha = new AlphaSlider(ctx);
        picker.setAlphaSlider(alpha);
        layout(alpha, 200, 40);
        // x = 500 lies past the 200-wide slider, and the expected result is full alpha 0xFF on the
        // same 0x990000 color.
        touch(alpha, 500, 20);
        assertEquals(0xFF990000, picker.getSelectedColor());
    }
}
