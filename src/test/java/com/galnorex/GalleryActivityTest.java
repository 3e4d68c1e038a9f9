/*
 * Robolectric tests of GalleryActivity's listing of the saved-image folder and of how it asks for
 * permission to read storage. The list exists only once the permission is granted. Without it the
 * RecyclerView has no adapter, and a grant delivered through onRequestPermissionsResult creates
 * one.
 */
package com.galnorex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cut.paste.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * setup() runs create, start and resume, so any permission request has already been made when
     * this returns.
     */
    private GalleryActivity open() {
        return Robolectric.buildActivity(GalleryActivity.class).setup().get();
    }

    @Test
    public void listsTheSavedImagesWithGlide() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Cut Paste Editor");
        // Two JPEGs in the saved-image folder, so the adapter should hold two items.
        TestImages.writeJpeg(new File(folder, "a.jpg"), 20, 20);
        TestImages.writeJpeg(new File(folder, "b.jpg"), 20, 20);
        // Granted before the activity is built, so it lists the images at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        GalleryActivity activity = open();

        assertEquals("Gallery", activity.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_gallery);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.galleryimage);
            // Glide loads off the main thread and posts its result back, so the main looper is
            // idled every 20 ms, for up to 5 s, until a drawable appears.
            for (long end = System.currentTimeMillis() + 5000;
                 image.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(image.getDrawable());
        }
        // The home arrow in the action bar must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFolderShowsTheNotice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        GalleryActivity activity = open();
        // With the permission but no saved images, the not-available notice is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtnotavailable).getVisibility());
    }

    @Test
    public void asksForThePermissionAndLoadsOnceGranted() {
        GalleryActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(READ, request.requestedPermissions[0]);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_gallery);
        // Until the user answers, no adapter is set.
        assertNull(list.getAdapter());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant creates the adapter, which is empty here because no images were written.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void asksAgainAfterADenialInsteadOfListing() {
        // With the rationale flag set, the activity must still request the permission again and
        // show no list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(READ, true);
        GalleryActivity activity = open();
        assertEquals(READ, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_gallery)).getAdapter());
    }
}
