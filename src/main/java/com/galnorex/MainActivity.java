/*
 * Start screen with two buttons: one opens the system image picker and the other opens
 * GalleryActivity. When the picker returns a photo, it is decoded into the static bitmap field and
 * BackgroundActivity is started. That field therefore has to be filled before BackgroundActivity
 * is created.
 */
package com.galnorex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cut.paste.photo.editor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start screen: picks the photo that BackgroundActivity edits, or opens the saved images.
 */
public class MainActivity extends AppCompatActivity {
    /** The picked photo, read by BackgroundActivity as the cut-out image. */
    public static Bitmap bitmap;
    /**
     * Request code that ties the picker's result back to this activity's onActivityResult.
     */
    private static final int REQUEST_PICK = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i, REQUEST_PICK);
            }
        });
        findViewById(R.id.open_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves bitmap unchanged and starts nothing.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            try {
                InputStream is = getContentResolver().openInputStream(data.getData());
                // Decodes the whole image at full size, with no downsampling.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                startActivity(new Intent(this, BackgroundActivity.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
