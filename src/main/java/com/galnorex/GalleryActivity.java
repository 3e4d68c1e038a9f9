/*
 * Shows the images in the "Cut Paste Editor" folder under external storage, the folder
 * BackgroundActivity.saveImage writes to, as a two-column grid. onCreate builds the grid and
 * creates the folder. It then calls loadFiles at once below API 23, or once read-storage
 * permission is granted, either already or later in onRequestPermissionsResult. loadFiles passes
 * the names from listFileNames to FileListAdapter, which loads each file by path with Glide; the
 * "not available" text appears only when the list is empty.
 */
package com.galnorex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cut.paste.photo.editor.R;

import java.io.File;

@SuppressWarnings({"deprecation", "NullableProblems"})
public class GalleryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private final int storagePermissionRequest = 1;
    // Empty until onCreate sets it, so listFileNames must not run before that.
    private String folderPath = "";
    private TextView emptyView;


    // The folder is read once for the adapter and again for the empty check; the empty view is
    // only ever made visible here, never hidden.
    private void loadFiles() {
        FileListAdapter fileListAdapter = new FileListAdapter(listFileNames());
        recyclerView.setAdapter(fileListAdapter);
        if (listFileNames().length == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // Returns bare names, not paths; FileListAdapter joins them with folderPath. A missing folder
    // gives an empty array, which shows the empty view.
    private String[] listFileNames() {
        File folder = new File(folderPath);
        if (folder.exists()) {
            return folder.list();
        } else {
            return new String[]{};
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallerylayout);
        emptyView = findViewById(R.id.txtnotavailable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Gallery");

        recyclerView = findViewById(R.id.rv_gallery);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.one);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" +File.separator+
                "Cut Paste Editor");
        dir.mkdirs();
        folderPath = dir.getPath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadFiles();
        } else {

            // On API 23 and above, files load only when READ_EXTERNAL_STORAGE is held; both
            // rationale branches send the same request, and loading then waits for
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            storagePermissionRequest);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            storagePermissionRequest);
                }
            } else {

                loadFiles();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A denied or cancelled request gives an empty or non-granted result, so no adapter is
            // set and the grid stays blank.
            case storagePermissionRequest: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadFiles();
                }
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen; every item is reported as handled by returning
        // true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }

    // Binds a fixed array of names taken at loadFiles time; later changes to the folder do not
    // appear until loadFiles runs again.
    public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        String[] fileNames;

        public FileListAdapter(String[] files) {
            fileNames = files;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                Glide.with(getApplicationContext())
                        .load("file://" + folderPath + "/" + fileNames[position])
                        .into(imageViewHolder.imageView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallerview, parent, false);
            return new ImageViewHolder(v);
        }


        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.galleryimage);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        }

    }

}
