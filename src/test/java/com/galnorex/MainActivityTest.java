/*
 * Drives MainActivity's two buttons under Robolectric and checks which activity each click starts.
 * The photo test clicks the pick button and captures the ACTION_PICK intent. It then feeds that
 * same intent back, first as a cancelled result and then as a successful one carrying a real 30×20
 * JPEG. After the successful result it expects the decoded image in the static MainActivity.bitmap
 * and BackgroundActivity started next.
 */
package com.galnorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.cut.paste.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void photoButtonKeepsThePickedImageAndOpensTheEditor() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The field is static and outlives earlier tests, so clearing it here lets the next check
        // prove that a cancel stores nothing.
        MainActivity.bitmap = null;
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertNull(MainActivity.bitmap);

        // TestImages creates any missing parent folders, so the file can sit directly under the
        // sandboxed storage directory.
        File photo = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(TestImages.writeJpeg(photo, 30, 20)));
        // 30 and 20 are the sizes written above, so the picked image is expected at full size.
        assertEquals(30, MainActivity.bitmap.getWidth());
        assertEquals(20, MainActivity.bitmap.getHeight());
        assertEquals(BackgroundActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryButtonOpensTheGallery() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.open_gallery).performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
