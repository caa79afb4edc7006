package com.ixlarel.mosaicphotoeffects.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ixlarel.mosaicphotoeffects.R;

import java.util.ArrayList;

import app.picker.GalleryFragment;

/**
 * Lets the user pick the photos for a mosaic from the device gallery (GalleryFragment) and hands
 * them to MosaicActivity.
 */
public class ImagePickerActivity extends Activity {

    /**
     * This holds the folder list and the image grid; Back and the adapters go through it.
     */
    private GalleryFragment galleryFragment;
    // The chosen photos in the order they were tapped; the first one becomes the mosaic's photo.
    private ArrayList<Uri> selectedPhotos = new ArrayList<Uri>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        galleryFragment = new GalleryFragment();
        // The gallery is added on every onCreate.
        getFragmentManager().beginTransaction().add(R.id.picker_container, galleryFragment).commit();

        findViewById(R.id.picker_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // MosaicActivity has nothing to build without photos, so it is not opened.
                if (selectedPhotos.isEmpty()) {
                    Toast.makeText(ImagePickerActivity.this, R.string.mosaic_pick_photos, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A copy is handed over, because MosaicActivity clears its list when it closes.
                Intent intent = new Intent(ImagePickerActivity.this, MosaicActivity.class);
                // The key MosaicActivity reads the photos from.
                intent.putParcelableArrayListExtra("imageUriArr", new ArrayList<Uri>(selectedPhotos));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back from a folder's images returns to the folder list; from the folder list it closes.
        if (galleryFragment.isFolderListHidden()) {
            galleryFragment.showFolderList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The picker grid marks a cell by this.
     */
    public boolean containsPhoto(Uri uri) {
        return selectedPhotos.contains(uri);
    }

    public void addPhoto(Uri uri) {
        // The list does not check for duplicates; a Uri added twice is held twice.
        selectedPhotos.add(uri);
    }

    public void removePhoto(Uri uri) {
        // This removes the first equal Uri only. A Uri that is not in the list leaves it
        // unchanged.
        selectedPhotos.remove(uri);
    }
}
