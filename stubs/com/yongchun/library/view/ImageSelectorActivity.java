// Stands in for com.yongchun.library.view.ImageSelectorActivity (yongchun imageselector, not served
// by any registry): a grid of the device's pictures (MediaStore) to pick from, up to the maximum in
// multiple mode, or a camera shot; it returns RESULT_OK with the chosen file paths as an
// ArrayList<String> under "outputList" to request code 66, as upstream does. No preview or crop.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {

    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;
    private static final int REQUEST_CAMERA = 67;

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxSelectNum, mode;
    private Button done;

    /**
     * Only the maximum, the mode and the camera flag reach the activity, and enablePreview and
     * enableCrop are dropped, whereas the library opens its preview and crop screens when they are
     * set.
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow, boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("MaxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", mode);
        intent.putExtra("ShowCamera", isShow);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectNum = getIntent().getIntExtra("MaxSelectNum", 9);
        mode = getIntent().getIntExtra("SelectMode", MODE_MULTIPLE);
        // Every picture goes into one grid, newest first, whereas the library also lets the user
        // switch between picture folders.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) images.add(c.getString(0));
            c.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        if (getIntent().getBooleanExtra("ShowCamera", true)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            // No output file is given to the camera, so only its thumbnail comes back, whereas the
            // library has the camera write the full picture to a file it created beforehand.
            camera.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
            bar.addView(camera);
        }
        done = new Button(this);
        done.setOnClickListener(v -> finishWith(selected));
        if (mode == MODE_MULTIPLE) bar.addView(done);
        root.addView(bar);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
                iv.setLayoutParams(new GridView.LayoutParams(-1, 300));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inSampleSize = 8;
                iv.setImageBitmap(BitmapFactory.decodeFile(images.get(position), o));
                boolean on = selected.contains(images.get(position));
                int pad = on ? 12 : 2;
                iv.setPadding(pad, pad, pad, pad);
                iv.setBackgroundColor(on ? 0xff2196f3 : 0xffffffff);
                return iv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            if (mode == MODE_SINGLE) {
                selected.add(path);
                finishWith(selected);
                return;
            }
            if (!selected.remove(path)) {
                if (selected.size() >= maxSelectNum) {
                    Toast.makeText(this, "最多选择" + maxSelectNum + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                selected.add(path);
            }
            grid.invalidateViews();
            updateDone();
        });
        root.addView(grid);
        setContentView(root);
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + maxSelectNum + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, paths));
        finish();
    }

    /** The camera hands back a small bitmap under "data"; it is saved as a JPEG and returned as the one chosen path. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) return;
        Bitmap photo = data.getParcelableExtra("data");
        if (photo == null) return;
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        finishWith(paths);
    }
}
