/*
 * Reads the .jpg files in the per-device folder under FileUtil.getSnapshotPath once, in onCreate,
 * and turns each into an ImageItem. A GridView shows them through an inner adapter that reads the
 * same list. The list is filled before the adapter is set and is only added to in loadImages. The
 * grid therefore shows the folder as it was at creation, and snapshots taken later appear only
 * when the activity is created again.
 */
package com.talletro.wlcamera.main.device.lookever.album;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talletro.wlcamera.R;
import com.talletro.wlcamera.support.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The snapshots of the device named by the "deviceId" extra, newest first, as a grid of images.
 */
public class CameraAlbumActivity extends Activity {

    private final List<ImageItem> imageItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_album);
        // If the deviceId extra is missing, the File constructor below throws
        // NullPointerException, so callers must pass it.
        loadImages(getIntent().getStringExtra("deviceId"));
        GridView gvAlbum = findViewById(R.id.gv_album);
        gvAlbum.setAdapter(new AlbumAdapter());
    }

    /**
     * Snapshot names are their capture time, so the names sorted backwards put the newest first.
     */
    private void loadImages(String deviceId) {
        File[] files = new File(FileUtil.getSnapshotPath(), deviceId).listFiles();
        // listFiles gives null when the folder does not exist or cannot be read; the list then
        // stays empty and the grid is blank.
        if (files == null) {
            return;
        }
        // File.compareTo orders by path string, character by character, so when reversed a name
        // like 200.jpg comes before 100.jpg.
        Arrays.sort(files, Collections.reverseOrder());
        for (File file : files) {
            String name = file.getName();
            // Files and folders without the .jpg suffix are skipped.
            if (name.endsWith(".jpg")) {
                ImageItem item = new ImageItem();
                item.imageId = name;
                item.thumbnailPath = file.getAbsolutePath();
                item.imagePath = file.getAbsolutePath();
                // Drops the four characters of ".jpg", so "123.jpg" gives the time "123".
                item.time = name.substring(0, name.length() - 4);
                imageItems.add(item);
            }
        }
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return imageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, because the list never reorders once it is shown.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are always ImageViews made in this method, so the cast holds.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The fixed row height from the dimension resource keeps all cells the same size
                // whatever the image proportions are.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.album_item_height)));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, so a 1920x1080 snapshot becomes
            // 480x270 and needs a sixteenth of the memory.
            options.inSampleSize = 4;
            // decodeFile returns null for an unreadable file, which clears a recycled view's old
            // image instead of leaving it showing.
            imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).thumbnailPath, options));
            return imageView;
        }
    }
}
