/*
 * Writes a bitmap as a full-quality JPEG into a folder, creating the folder if needed, then asks
 * the media scanner to index the file. A failure to create the folder, compress or write returns
 * false and skips the scan.
 */
package com.syvano.delivery.ctoc.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到相册
 */
public class BitmapSaveUtils {

    /**
     * 写入 dir/name（JPEG），并通知相册扫描；成功返回 true
     */
    public static boolean saveImageToGallery(Context context, String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name);
        // The stream is closed in finally on every path, including the early return after a failed
        // compress; an existing file with the same name is overwritten.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return false;
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
