/*
 * Produces base64 text, either from a downscaled JPEG re-encoding of an image or from a file's raw
 * bytes.
 */
package com.pelvinix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.pelvinix.urlhttp.CallBackUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * 图片缩到边长不超过1280后压缩为 JPEG，返回不换行的 base64
     */
    public static String bitmapToString(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: a 4000x3000 image goes 4000, 2000,
        // 1000 and decodes at sample 4, about 1000x750. If the size could not be read, outWidth is
        // -1 and the loop is skipped.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file gives null here and becomes an IOException.
        if (bitmap == null) {
            throw new IOException("cannot decode image " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 文件内容的不换行 base64
     */
    public static String encodeBase64File(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            CallBackUtil.copy(in, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
