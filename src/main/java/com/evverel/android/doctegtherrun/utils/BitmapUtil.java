package com.evverel.android.doctegtherrun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.view.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures picked, shot or cropped for avatars and posters: read, turned upright, shown and saved.
 * The picture a screen shows is also saved, and its path kept in SharedPrefHelper (photo path
 * and saved-bitmap path), where the screens read it back to upload it.
 */
public class BitmapUtil {
    /** Longest side a picked picture is decoded at. */
    private static final int MAX_SIDE = 800;
    /** Where a cropped avatar goes; MyFragment uploads the head picture from this same path. */
    private static final String HEAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/head" + "head.jpg";

    /** The picture at uri, decoded at most MAX_SIDE pixels on its longest side. */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        // The first pass reads only the size. The stream cannot rewind, so it is opened again for
        // the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // E.g. 4000x3000 gives 5, which the decoder rounds down to 4, giving 1000x750. Pictures up
        // to 1599 px on their longest side keep full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The file path behind a file: or content: uri (null if the provider has none). */
    public static String getRealFilePath(Context context, Uri uri) {
        // A file: uri, or any other non-content uri, is taken as its path as given.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.ImageColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            // No cursor, or no row, gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** How many degrees the picture at path is turned, from its EXIF orientation; 0 if unknown. */
    public static int readPictureDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations are not turns and give 0.
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Writes bitmap as a JPEG to path, making its folder; true if it was written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // A failed mkdirs shows up when the file fails to open, which returns false.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Turns the bitmap upright by angle, shows it in view, saves it and keeps its path. */
    public static void saveImageToView(Bitmap bitmap, ImageView view, Context context, int angle) {
        // A new file each time, named by the current milliseconds, so earlier pictures stay.
        show(rotate(bitmap, angle), view, context,
                Environment.getExternalStorageDirectory().getPath() + "/head/" + System.currentTimeMillis() + ".jpg");
    }

    /** Shows the crop result data in view, turned upright by angle, saves it and keeps its path. */
    public static void getImageToView(Intent data, ImageView view, Context context, int angle) {
        Bitmap bitmap = cropResult(data, context);
        if (bitmap != null) {
            saveImageToView(bitmap, view, context, angle);
        }
    }

    /** The avatar crop result: shown in view and saved where the head upload reads it. */
    public static void getCircleImageToView(Intent data, CircleImageView view, Activity activity, int angle) {
        Bitmap bitmap = cropResult(data, activity);
        if (bitmap != null) {
            // Always the same HEAD_PATH, so each crop overwrites the last avatar.
            show(rotate(bitmap, angle), view, activity, HEAD_PATH);
        }
    }

    public static void getCircleImageToView(Intent data, CircleImageView view, Activity activity) {
        getCircleImageToView(data, view, activity, 0);
    }

    /** The picture at path, at most 480x800 and compressed to about 100 KB, for uploading. */
    public Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size comes from the larger of the two ratios, and is at least 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / 480, options.outHeight / 800));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 until the JPEG is under 100 KB or quality reaches 10; at 10 it may
        // still be larger.
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Decoded back from the JPEG bytes, so the loss from the last compression shows in the
        // bitmap.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /** The bitmap a crop returned, inline ("data" extra) or as a uri. */
    private static Bitmap cropResult(Intent data, Context context) {
        Bundle extras = data.getExtras();
        // The inline bitmap wins. Otherwise the uri is decoded; no uri or a read error gives null.
        if (extras != null && extras.getParcelable("data") != null) {
            return extras.getParcelable("data");
        }
        try {
            return data.getData() == null ? null : getBitmapFormUri(context, data.getData());
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int angle) {
        if (angle == 0) {
            // With no turn the same bitmap is returned, not a copy.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // filter true smooths the turned pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static void show(Bitmap bitmap, ImageView view, Context context, String path) {
        view.setImageBitmap(bitmap);
        // The prefs change only if the save worked; a failed save leaves the old paths in place.
        if (saveBitmap(path, bitmap)) {
            SharedPrefHelper.getInstance(context).setPhotopath(path);
            SharedPrefHelper.getInstance(context).setSavebitmapPath(path);
        }
    }
}
