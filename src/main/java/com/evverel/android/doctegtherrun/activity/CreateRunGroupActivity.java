/*
 * Creates a run group from a name, a declaration and an avatar image. The avatar takes several
 * steps. Tapping rl_camera_group asks for the storage permission and then the camera permission,
 * which opens a popup offering camera, gallery or cancel. The camera (1101) or gallery (1100)
 * result records the image's rotation in imgAngle and starts a crop (1102). The crop result is
 * drawn into camera_avatar and sets isChoosePic. On confirm, the inputs are validated and the file
 * at SharedPrefHelper's photo path is uploaded with the form fields. A success reply (1008) opens
 * CreateSuccessActivity with the new group id, name and declaration.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.been.CreateRunGroup;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.BitmapUtil;
import com.evverel.android.doctegtherrun.utils.Emoji;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 创建跑团
 */

public class CreateRunGroupActivity extends BaseActivity {

    private ImageView iv_back, camera_avatar;
    private RelativeLayout rl_camera_group;
    private EditText et_run_name, et_run_declaration;
    private LinearLayout confirm_create;
    /**
     * Written on the camera or gallery result and consumed by the crop result, so it always
     * carries over from the previous step.
     */
    private int imgAngle;
    /**
     * Stays false until a crop result with data arrives. Until then the confirm button refuses to
     * submit.
     */
    private Boolean isChoosePic = false;
    private TextView tv_num_words;
    private CreateRunGroup createRunGroup;
    private View parentView;
    private String userId;
    /**
     * Set when the camera is launched and handed to it as EXTRA_OUTPUT. The capture result itself
     * is not read from it.
     */
    Uri photoURI;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1008: //创建跑团
                    LoadDialog.dismiss(CreateRunGroupActivity.this);
                    JSONObject response = (JSONObject) msg.obj;
                    // Success here is judged by the boolean "success" field, and the new group's
                    // id is taken from "data".
                    if (response.getBoolean("success").equals(true)) {
                        String groupId = response.getString("data");
                        Intent intent = new Intent(CreateRunGroupActivity.this, CreateSuccessActivity.class);
                        intent.putExtra("groupId", groupId);
                        // name and declaration are the fields filled in the confirm click just
                        // before the request was sent, so the handler forwards the same values
                        // that were submitted.
                        intent.putExtra("name", name);
                        Log.e("name", "" + name);
                        intent.putExtra("declaration", declaration);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShort(getApplicationContext(), response.getString("message"));
                        break;
                    }
                    // Reached only after success; a failure keeps the screen open for a retry.
                    finish();
                    break;
            }
        }
    };
    private String name;
    private String declaration;

    @Override
    public void setContentLayout() {
        // Read once at startup from the stored login info, so a user must be logged in before this
        // screen opens.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        // The inflated root is kept in parentView because the popup needs an anchor view for
        // showAtLocation.
        parentView = getLayoutInflater().inflate(R.layout.activity_create_run_group, null);
        setContentView(parentView);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        camera_avatar = (ImageView) findViewById(R.id.camera_avatar);
        rl_camera_group = (RelativeLayout) findViewById(R.id.rl_camera_group);
        et_run_name = (EditText) findViewById(R.id.et_run_name);
        et_run_declaration = (EditText) findViewById(R.id.et_run_declaration);
        confirm_create = (LinearLayout) findViewById(R.id.confirm_create);
        tv_num_words = (TextView) findViewById(R.id.tv_num_words);

        iv_back.setOnClickListener(this);
        rl_camera_group.setOnClickListener(this);
        confirm_create.setOnClickListener(this);

        et_run_declaration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the characters left out of 40. For example, 12 typed characters give
                // "可输入28字".
                tv_num_words.setText("可输入" + (40 - editable.length()) + "字");
            }
        });

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_camera_group:
                // Both requests use code 6 and are nested: the storage request runs first and, on
                // its success callback, asks for the camera. The popup opens only from the
                // innermost success callback, and either denial shows the settings toast.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        requestPermission(6, Manifest.permission.CAMERA, new Runnable() {
                            @Override
                            public void run() {
                                showSelectImgPopupWindow();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(CreateRunGroupActivity.this, R.string.setPtession);
                            }
                        });
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(CreateRunGroupActivity.this, R.string.setPtession);
                    }
                });

                break;

            case R.id.confirm_create:

                name = et_run_name.getText().toString().trim();
                declaration = et_run_declaration.getText().toString().trim();

                // The checks run in order and only the first failure is shown: empty name, emoji
                // in the name, empty declaration, then no avatar chosen.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(getApplicationContext(), "跑团名字不能为空");
                } else if (Emoji.containsEmoji(name)) {
                    ToastUtil.showShort(getApplicationContext(), "跑团名字不能包含特殊字符");
                } else if (TextUtils.isEmpty(declaration)) {
                    ToastUtil.showShort(getApplicationContext(), "跑团宣言不能为空");
                } else if (!isChoosePic) {
                    ToastUtil.showShort(getApplicationContext(), "请选择跑团头像");
                } else {

                    // The upload reads the path stored in SharedPrefHelper, not file_go1, so the
                    // image sent is whatever was saved under that path.
                    String imgPath = SharedPrefHelper.getInstance(getApplicationContext()).getPhotopath();
                    File file = new File(imgPath);

                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("userId", userId);
                    map.put("runGroupName", name);
                    map.put("topic", declaration);

                    String url = "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_CREATE_GROUP.getOpt();
                    // Sends the map plus the image as a part named "file". The reply arrives in
                    // mHandler as what 1008, where the loading dialog is dismissed.
                    NetUtil.executeHttpRequestFile(this, map, file, "file", url, mHandler, 1008);
                    LoadDialog.show(this, "正在提交");

                }

                break;
        }
    }

    /**
     * 开启选择图片的popupWindow
     */
    private void showSelectImgPopupWindow() {
        View view = View.inflate(getApplicationContext(), R.layout.select_run_group_pop, null);
        // 创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        // 重置状态
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        //拍照
        view.findViewById(R.id.tv_show_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    //先检测sd卡是否存在
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // 目录不存在时先创建
                        if (!mars_file1.exists()) {
                            mars_file1.mkdirs();
                        }

                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", file_go1);
                        } else {
                            photoURI = Uri.fromFile(file_go1);
                            Log.e("走拍照走拍照", "是7.0以下版本");
                        }
                        // 指定调用相机拍照后的照片存储的路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, 1101);
                    } else {
                        Toast.makeText(getApplicationContext(), "请先安装好sd卡", Toast.LENGTH_LONG).show();
                    }
                    popupWindow.dismiss();

                } catch (Exception e) {

                    ToastUtil.showShort(getApplicationContext(), "为保证您更好的体验，请在设置中为APP添加相机和相册权限");
                    popupWindow.dismiss();

                }

            }
        });

        //从相册选择
        view.findViewById(R.id.tv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_PICK);
                intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result returns as request 1100 with the chosen image's Uri in data.
                startActivityForResult(intentFromGallery, 1100);
                popupWindow.dismiss();
            }
        });

        //取消
        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * These paths are fixed when the activity is constructed, with the camera target at
     * head/file.jpg on external storage.
     */
    String file_str1 = Environment.getExternalStorageDirectory()
            .getPath();
    File mars_file1 = new File(file_str1 + "/head");
    File file_go1 = new File(file_str1 + "/head/file.jpg");

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK, such as a cancelled camera or crop, is ignored and leaves
        // isChoosePic and the avatar as they were.
        if (resultCode == RESULT_OK) {
            Log.e("", "requestCode=" + requestCode);
            switch (requestCode) {
                case 1101:
                    // The capture result carries no data when EXTRA_OUTPUT is set, so the crop
                    // reads the known file path instead, and the angle comes from that file.
                    imgAngle = BitmapUtil.readPictureDegree(file_go1.getPath());
                    // Builds the same kind of Uri the camera was given, a content Uri on Android
                    // 7.0 and later, for the crop to read.
                    startPhotoZoom(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", file_go1)
                            : Uri.fromFile(file_go1));
                    break;

                case 1100:
                    if (data != null && data.getData() != null) {

                        Uri uri = data.getData();
                        // The angle is read from the file behind the Uri.
                        String path = BitmapUtil.getRealFilePath(this, uri);
                        imgAngle = BitmapUtil.readPictureDegree(path);
                        startPhotoZoom(uri);
                    }
                    break;

                case 1102:
                    if (data != null) {

                        // The flag is set only when the crop returns data, before the image is
                        // decoded into camera_avatar.
                        isChoosePic = true;
                        // imgAngle was read on the camera or gallery path that led here.
                        BitmapUtil.getImageToView(data, camera_avatar, getApplicationContext(), imgAngle);
                    }
                    break;
            }
        }

        // Every request code, handled here or not, is still passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the image to the system crop action and grants it read access to content Uris. It asks
     * for a 160 by 160 output returned inside the result Intent ("return-data"), which is why
     * request 1102 reads the image from data rather than from a file.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Models whose name contains "HUAWEI" get a 1:2 aspect ratio. All others get 1:1.
        if (Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 2);
            Log.e("华为华为", "华为华为");
            Log.e("华为华为", "华为华为");
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);

        // The cropped result comes back as request 1102 in onActivityResult.
        startActivityForResult(intent, 1102);
    }
}
