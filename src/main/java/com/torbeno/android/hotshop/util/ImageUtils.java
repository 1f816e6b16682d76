package com.torbeno.android.hotshop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Helpers for local pictures: their size, their EXIF rotation, turning and re-encoding bitmaps.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Reads only the header of the image file.
     *
     * @return |0 = width; 1 = height; 2 = length of the file in bytes|; a file that can't be read
     *         gives 0 for the width and height.
     */
    public static int[] getImageSize(String path) {
        int[] size = new int[3];
        if (StringUtils.isEmpty(path)) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixel memory is allocated however large the picture is.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth and outHeight are -1 when the file can't be decoded; Math.max turns that into
        // 0.
        size[0] = Math.max(options.outWidth, 0);
        size[1] = Math.max(options.outHeight, 0);
        // A missing file has a length of 0.
        size[2] = (int) new File(path).length();
        return size;
    }

    /**
     * The angle (0, 90, 180 or 270) by which the camera's picture must be turned clockwise to
     * stand upright, from its EXIF orientation; 0 when it has none or can't be read.
     */
    public static int getPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            degree = 0;
        }
        return degree;
    }

    /**
     * Returns the bitmap turned clockwise by degree; the source is recycled when a new bitmap was
     * made. A null bitmap or a 0 angle gives the bitmap back as it is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Any multiple of 360, such as -360 or 720, also leaves the bitmap untouched.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap may return the source object itself when no new bitmap is needed, which is
        // why the source is recycled only when the two differ.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        if (rotated != null && rotated != bitmap) {
            bitmap.recycle();
            return rotated;
        }
        return bitmap;
    }

    /**
     * A new, smaller copy of the bitmap: encoded in the format at quality 80 and decoded again.
     * The source bitmap is left as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        // The quality only affects lossy formats; PNG ignores it.
        byte[] bytes = toBytes(bitmap, format, 80);
        Bitmap copy = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // When the bytes can't be decoded again, an immutable copy is returned, so the result is
        // never the source itself.
        return copy != null ? copy : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * The bitmap encoded in the format at full quality.
     */
    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        return toBytes(bitmap, format, 100);
    }

    private static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
