/*
 * Builds small solid blue bitmaps, saves them as JPEG files and returns file Uris for the tests to
 * pick or load.
 */
package com.galnorex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes small real JPEGs for the tests to pick, load and list. */
class TestImages {
    static Uri writeJpeg(File file, int width, int height) throws IOException {
        // Creates missing parent folders so the FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }
}
