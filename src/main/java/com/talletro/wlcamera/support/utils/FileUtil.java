/*
 * Locates the shared snapshot folder and writes bitmaps into it as JPEG files.
 */
package com.talletro.wlcamera.support.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * The folder snapshots go under; the screens add a folder for each device.
     */
    public static String getSnapshotPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/snapshot";
    }

    public static void saveBitmapToJpeg(Bitmap bitmap, String dir, String fileName) {
        // The directory is not created here. If it is missing, the stream throws
        // FileNotFoundException, which is caught and printed, and no file is written.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Quality 100 is the highest JPEG setting; the try block closes the stream either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
