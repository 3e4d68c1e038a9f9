/*
 * Lets the user place the image from MainActivity.bitmap over a chosen background and export the
 * result. onCreate wires the buttons. The background button swaps BackgroundFragment into the
 * container, and that fragment calls back into selectBackground. The color button opens a
 * color-picker dialog that ends in setBackgroundColor, and the gallery button starts a picker
 * whose result onActivityResult decodes into backgroundView. Save and share both remove the
 * fragment container, capture finalImageLayout as a bitmap, then finish on success or put the
 * container back on failure.
 */
package com.galnorex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galnorex.Utils.BackgroundHelper;
import com.galnorex.collage.CollageTouchListener;
import com.galnorex.collage.CollageView;
import com.telmevio.ColorPickerView;
import com.telmevio.OnColorChangedListener;
import com.telmevio.dialog.ColorPickerDialogBuilder;
import com.telmevio.dialog.OnColorSelectedListener;
import com.cut.paste.photo.editor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class BackgroundActivity extends FragmentActivity implements BackgroundFragment.BackgroundSelectListener {
    private ImageView  backgroundButton;
    private ImageView  galleryButton;
    private ImageView  saveButton,shareButton;
    private ImageView  backgroundView;
    private ImageView colorButton;

    private RelativeLayout finalImageLayout;
    private FrameLayout container;
    private CollageView collageView;
    private BackgroundHelper helper;
    /**
     * Request code matched in onActivityResult for the erase screen; the gallery picker uses the
     * literal 20 instead, so the two codes must stay distinct.
     */
    public static int REQUEST_ERASE = 200;
    /**
     * Set only when the erase screen returns result code 2; the URI string comes from its
     * "erase_image" extra.
     */
    private Uri erasedImageUri;
    private Bitmap erasedBitmap;


    /**
     * Replaces "/", space, ":" and "&" so a generated name forms one path segment; for example
     * "bg_p-14:5:07/3-9" becomes "bg_p-14-5-07-3-9". A null name is returned unchanged.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName != null) {
            fileName = fileName.replace("/", "-");
            fileName = fileName.replace(" ", "_");
            fileName = fileName.replace(":", "-");
            fileName = fileName.replace("&", "-");
        }
        return fileName;
    }
    /**
     * Draws the view's current content into a new ARGB_8888 bitmap of the same size. The view must
     * already be laid out, since a zero width or height makes Bitmap.createBitmap throw.
     */
    protected Bitmap captureView(View layout) {
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Compresses the capture to JPEG at quality 100 in memory, writes it to a fixed file in the
     * external storage root and sends its file URI through an ACTION_SEND chooser. Each share
     * overwrites that same file. It returns false, after a toast, only when writing throws
     * IOException, and the caller then restores the container.
     */
    public boolean shareImage() {

        Bitmap image = captureView(finalImageLayout);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_LONG).show();
            return false;
        }
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        startActivity(Intent.createChooser(intent, "Share Image"));
        return true;

    }

    /**
     * Only the view's background layer changes; a bitmap set through setImageBitmap, such as a
     * gallery pick, is drawn above it and stays visible.
     */
    public void setBackgroundColor(int color) {
        backgroundView.setBackgroundColor(color);
    }



    /**
     * Writes a JPEG at quality 90 into the "Cut Paste Editor" folder, which saveImage creates if
     * it is missing, then asks the media scanner to index it so gallery apps see it. On any
     * exception it tells the user and returns false.
     */
    public boolean saveImage(Bitmap croppedBitmap) {
        File file = new File(Environment.getExternalStorageDirectory(),
               File.separator + "Cut Paste Editor");
        file.mkdirs();

        Calendar cal = Calendar.getInstance();
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        String year = String.valueOf(cal.get(Calendar.YEAR));
        String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(cal.get(Calendar.MINUTE));
        int secondInt = cal.get(Calendar.SECOND);

        // Only the seconds are zero-padded, so at 14:05:07 the parts are "14", "5" and "07".
        String second = secondInt < 10 ? ("0" + secondInt) : String.valueOf(secondInt);
        // The raw name contains ":" and "/", which sanitizeFileName turns into "-"; at 14:05:07 on
        // day 9 of month 3 the result is "bg_p-14-5-07-3-9-" followed by the year and ".jpg".
        String filename = "bg_p-" + hour + ":" + minute + ":" + second + "/" + month + "-" + day + "-" + year + ".jpg";

        filename = sanitizeFileName(filename);

        File outputFile = new File(file, filename);
        // Two saves within the same second produce the same name, so the earlier file is deleted
        // and replaced.
        if (outputFile.exists()) outputFile.delete();

        try {

            FileOutputStream fos = new FileOutputStream(outputFile);

            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            String[] path = {outputFile.toString()};
            String[] mimeType = {"image/jpeg"};
            Toast.makeText(getApplicationContext(), "Image Saved to"+path[0], Toast.LENGTH_LONG).show();

            // The null callback means no notice is delivered when the scan completes.
            MediaScannerConnection.scanFile(BackgroundActivity.this,
                    path, mimeType, null);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * Called by BackgroundFragment with a 1-based index: 1 to 11 map to the drawables background
     * and background1 through background10, and any other value leaves the view unchanged. Each
     * case clears the image bitmap first, because an image set from the gallery in
     * onActivityResult would otherwise cover the new background drawable.
     */
    @Override
    public void selectBackground(int bg) {
        switch (bg) {

            case 1:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background);

                break;
            case 2:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background1);
                break;
            case 3:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background2);
                break;
            case 4:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background3);
                break;
            case 5:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background4);
                break;
            case 6:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background5);
                break;
            case 7:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background6);
                break;
            case 8:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background7);
                break;
            case 9:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background8);
                break;
            case 10:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background9);
                break;
            case 11:
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundResource(R.drawable.background10);
                break;

            default:
                break;
        }
    }


    /**
     * For REQUEST_ERASE with result code 2, decodes the returned URI into erasedBitmap and then
     * empties the Temp1 folder. For code 20 from the gallery button with RESULT_OK, decodes the
     * chosen image and shows it on backgroundView. If the stream cannot be opened, the exception
     * is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


            InputStream is = null;
            if (requestCode == REQUEST_ERASE) {
                if (resultCode == 2) {
                    // The erase screen must return an intent carrying the "erase_image" string; a
                    // missing intent or extra throws here.
                    erasedImageUri = Uri.parse(data.getStringExtra("erase_image"));
                    try {
                        is = getContentResolver().openInputStream(
                                erasedImageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    erasedBitmap = BitmapFactory.decodeStream(is);

                    // Clears the files left in Temp1 once the erased image has been decoded; the
                    // folder itself is kept.
                    File dir = new File(Environment.getExternalStorageDirectory() + "/Temp1");
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (String child : children) {
                            new File(dir, child).delete();
                        }
                    }

                }
            } else if (requestCode == 20 && resultCode == RESULT_OK) {

                try {
                    is = getContentResolver().openInputStream(
                            data.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


                Bitmap galleryBitmap = BitmapFactory.decodeStream(is);
                backgroundView.setImageBitmap(galleryBitmap);
        }
            // Runs after either branch has decoded, so the bitmap is fully read before the stream
            // is closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }


    /**
     * Finishes directly instead of popping the back stack, so pressing back while
     * BackgroundFragment is shown closes the whole screen rather than just the chooser.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background);
        collageView = findViewById(R.id.collageView1);

        // Reads the static MainActivity.bitmap once at creation, so it must be set before this
        // activity starts.
        collageView.setImageBitmap(MainActivity.bitmap);

        backgroundButton = findViewById(R.id.selectBackground);
        galleryButton = findViewById(R.id.selectFromGallery);
        saveButton = findViewById(R.id.save_image);
        shareButton = findViewById(R.id.share_Image);
        backgroundView = findViewById(R.id.collageBgView);
        colorButton = findViewById(R.id.color_back);
        finalImageLayout = findViewById(R.id.finalImage);
        container = findViewById(R.id.backgroudnContainer);
        helper =new BackgroundHelper();

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundButton.setAlpha(1.0f);
                FragmentManager fm = getSupportFragmentManager();
                BackgroundFragment frg = new BackgroundFragment();
                FragmentTransaction ft = fm.beginTransaction();
                // Replacing into the container keeps at most one chooser fragment there at a time.
                ft.replace(R.id.backgroudnContainer, frg);
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on white with the flower renderer at density 12. The change
                // listener does nothing, so the background changes only when "ok" passes the
                // selected color to setBackgroundColor; cancel just closes the dialog.
                ColorPickerDialogBuilder
                        .createBuilder(BackgroundActivity.this)
                        .setTitle("Choose color")
                        .setInitialColor(Color.WHITE)
                        .setRenderer(ColorPickerView.ColorRendererType.FLOWER)
                        .setDensity(12)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                            }

                        })
                        .setPositiveButton("ok", new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(DialogInterface dialog, int selectedColor,
                                                                Integer[] allColors) {
                                        setBackgroundColor(selectedColor);
                                    }
                                }
                        )
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })

                        .build()
                        .show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fragment container is removed first so the background chooser is left out of
                // the captured image. The activity then finishes because the container is gone; if
                // the save fails, the container is put back so that editing can go on.
                finalImageLayout.removeView(container);
                if (saveImage(captureView(finalImageLayout))) {
                    finish();
                } else {
                    finalImageLayout.addView(container);
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same container handling as the save button; on success the chooser has been
                // started and this screen closes.
                finalImageLayout.removeView(container);
                if (shareImage()) {
                    finish();
                } else {
                    finalImageLayout.addView(container);
                }
            }
        });

        // BlockTouchListener consumes every touch on the background view, so it never reacts to
        // gestures; moving the image is handled by CollageTouchListener on collageView.
        backgroundView.setOnTouchListener(new BlockTouchListener());

        collageView.setOnTouchListener(new CollageTouchListener());
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                String pictureDirectoryPath = pictureDirectory.getPath();
                Uri data = Uri.parse(pictureDirectoryPath);
                i.setDataAndType(data, "image/*");
                startActivityForResult(i, 20);
            }


        });

    }
    /**
     * Both onCreateView overrides only delegate to the superclass.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }



    /**
     * Consumes all touch events by returning true without acting on them.
     */
    class BlockTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }

    }

}
