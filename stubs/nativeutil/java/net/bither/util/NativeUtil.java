// Stand-in for the bither native JPEG compressor: compresses with Android's own JPEG encoder.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NativeUtil {

    /**
     * Writes the bitmap as a JPEG of the given quality to outPath (making its folders) and returns
     * the bitmap read back from that file, or the input when the file cannot be written or read.
     */
    public static Bitmap mixCompress(Bitmap bitmap, String outPath, int quality) {
        if (bitmap == null || outPath == null) {
            return bitmap;
        }
        File out = new File(outPath);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        Bitmap decoded = BitmapFactory.decodeFile(out.getPath());
        return decoded != null ? decoded : bitmap;
    }
}
