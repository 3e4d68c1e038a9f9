/*
 * Robolectric tests that drive BackgroundActivity through its views: the cut-out and its gestures,
 * preset and picked backgrounds, saving and sharing to external storage, the erase result, and
 * back. Each test starts from a fresh activity, built after MainActivity.bitmap is set to a blank
 * 40 by 30 bitmap.
 */
package com.galnorex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cut.paste.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    private BackgroundActivity activity;
    private ImageView background;
    /**
     * External storage root, where the saved-image folder, temporary_file.jpg and Temp1 are looked
     * for.
     */
    private File storage;

    @Before
    public void openEditor() {
        // Must be set before the activity is built; the cut-out view is expected to show this
        // exact bitmap.
        MainActivity.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        background = (ImageView) activity.findViewById(R.id.collageBgView);
        storage = Environment.getExternalStorageDirectory();
    }

    /**
     * Builds a MotionEvent from x, y pairs, one pointer per pair with ids 0, 1 and so on;
     * touch(ACTION_MOVE, 10, 10, 10, 50) gives two pointers.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsTheCutOutAndConsumesTouchesOnTheBackground() {
        View cutOut = activity.findViewById(R.id.collageView1);
        assertSame(MainActivity.bitmap, ((BitmapDrawable) ((ImageView) cutOut).getDrawable()).getBitmap());
        // True means the background consumes a touch on an empty spot.
        assertTrue(background.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndTurnTheCutOut() {
        View cutOut = activity.findViewById(R.id.collageView1);
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Dragging from (10,10) to (40,30) adds dx 30 and dy 20 to the translation.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        assertEquals(30, cutOut.getTranslationX(), 0.01);
        assertEquals(20, cutOut.getTranslationY(), 0.01);

        // Pointer index 1 is packed into the action's index bits, so the second finger lands at
        // (30,10) while the first stays at (10,10): distance 20, angle 0.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 10, 30, 10));
        // The second finger moves to (10,50), giving distance 40 and angle 90, so the scale
        // doubles from 1 to 2 and the rotation becomes 90.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 10, 10, 50));
        assertEquals(2, cutOut.getScaleX(), 0.01);
        assertEquals(2, cutOut.getScaleY(), 0.01);
        assertEquals(90, cutOut.getRotation(), 0.01);
    }

    @Test
    public void presetBackgroundReplacesAPhotoBackground() {
        // Gives the background a photo first, so the test can check that choosing a preset clears
        // it.
        background.setImageBitmap(MainActivity.bitmap);
        activity.findViewById(R.id.selectBackground).performClick();
        // Runs the work posted to the main looper, so the fragment shown by the click is attached
        // before it is looked up.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentById(R.id.backgroudnContainer) instanceof BackgroundFragment);

        // Container, then the fragment's HorizontalScrollView, then the LinearLayout row of
        // thumbnails.
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) ((ViewGroup) activity
                .findViewById(R.id.backgroudnContainer)).getChildAt(0)).getChildAt(0);
        assertEquals(11, thumbnails.getChildCount());
        // The third thumbnail (i = 2) sends number 3, which is expected to show background2.
        thumbnails.getChildAt(2).performClick();
        // The photo is cleared, leaving the image drawable with no bitmap, and the preset goes to
        // the view's background instead.
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());
        Bitmap chosen = ((BitmapDrawable) background.getBackground()).getBitmap();
        // Only the top-left pixel is compared with the decoded background2 resource.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.background2)
                .getPixel(0, 0), chosen.getPixel(0, 0));

        Drawable before = background.getBackground();
        // 0 and 12 lie outside the 1 to 11 range the thumbnails send, and must leave the
        // background drawable untouched.
        activity.selectBackground(0);
        activity.selectBackground(12);
        assertSame(before, background.getBackground());
    }

    @Test
    public void photoFromThePickerBecomesTheBackground() throws Exception {
        // The background pick must use ACTION_PICK with request code 20.
        activity.findViewById(R.id.selectFromGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(20, pick.requestCode);

        // A cancelled result with no data leaves the background empty.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(background.getDrawable());

        // A 24 by 16 photo; checking its width shows that the decoded picture itself became the
        // drawable.
        Uri photo = TestImages.writeJpeg(new File(storage, "bg.jpg"), 24, 16);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(24, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void saveWritesTheImageUnderASanitisedNameAndFinishes() {
        View finalImage = activity.findViewById(R.id.finalImage);
        activity.findViewById(R.id.save_image).performClick();

        // Saving must write exactly one file into the saved-image folder.
        File[] saved = new File(storage, "Cut Paste Editor").listFiles();
        assertEquals(1, saved.length);
        // The name is bg_p- followed by dash-separated digit groups, the last of four digits, then
        // .jpg; only the shape is checked, not the values.
        assertTrue(saved[0].getName(), saved[0].getName().matches("bg_p-\\d+-\\d+-\\d\\d-\\d+-\\d+-\\d{4}\\.jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, so the file's dimensions can be compared with
        // finalImage's without decoding any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        assertEquals(finalImage.getWidth(), bounds.outWidth);
        assertEquals(finalImage.getHeight(), bounds.outHeight);
        // The toast must end with the saved file's path.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved[0].getPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheImageThroughAChooserAndFinishes() {
        activity.findViewById(R.id.share_Image).performClick();

        // Sharing first writes a non-empty temporary_file.jpg at the storage root.
        assertTrue(new File(storage, "temporary_file.jpg").length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream extra must be a file URI pointing at that temporary file.
        assertEquals(Uri.fromFile(new File(storage, "temporary_file.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveOrShareTellsTheUserAndKeepsTheEditorOpen() throws Exception {
        View container = activity.findViewById(R.id.backgroudnContainer);
        // A plain file where the folder should be, and a directory where the temporary file should
        // be, make both writes fail.
        assertTrue(new File(storage, "Cut Paste Editor").createNewFile());
        assertTrue(new File(storage, "temporary_file.jpg").mkdir());

        activity.findViewById(R.id.save_image).performClick();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.share_Image).performClick();
        assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The background container must still sit inside finalImage after both failures.
        assertSame(activity.findViewById(R.id.finalImage), container.getParent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void erasedImageResultEmptiesTemp1() throws Exception {
        File temp = new File(storage, "Temp1");
        Uri erased = TestImages.writeJpeg(new File(temp, "erased.jpg"), 8, 8);
        Intent result = new Intent().putExtra("erase_image", erased.toString());

        // After result code 1 the erased image stays in Temp1; after result code 2 the folder must
        // be empty.
        activity.onActivityResult(BackgroundActivity.REQUEST_ERASE, 1, result);
        assertEquals(1, temp.list().length);
        activity.onActivityResult(BackgroundActivity.REQUEST_ERASE, 2, result);
        assertEquals(0, temp.list().length);
    }

    @Test
    public void backFinishes() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
