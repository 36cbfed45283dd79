/*
 * Writes a Bitmap to a new temporary JPEG file and returns that file, for example for upload.
 */
package com.renlenex.android.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片压缩成 jpg 文件，用于上传
 */
public class PictureCompression {

    /**
     * 文件写在缓存目录（java.io.tmpdir 即应用的 cache 目录）。bitmap 为 null 或写入失败时返回 null
     */
    public static File getFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // createTempFile adds a unique part between "img_" and ".jpg". Nothing here deletes
            // the file, so the caller owns it.
            File file = File.createTempFile("img_", ".jpg");
            out = new FileOutputStream(file);
            // JPEG quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            // The finally block closes the stream before the caller receives the file.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
