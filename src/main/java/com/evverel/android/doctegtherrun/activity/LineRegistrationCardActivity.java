/*
 * Shows a race registration card (days remaining, event period name, user name, number card and a
 * QR code image) and lets the user share a screenshot of it. The static isFromMatch flag, read in
 * setContentLayout, picks where the data comes from. A value of 2 takes a SignupResult passed in
 * the launching Intent. A value of 1 takes an activityId, and initView then posts a request whose
 * reply reaches mHandler under message code 1054. Both paths fill the same views the same way.
 * Tapping the more button captures the window as a Bitmap, and selectShareMode offers sharing to
 * social platforms or saving to local storage.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.SignupResult;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.BitmapUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 报名卡界面
 */
public class LineRegistrationCardActivity extends BaseActivity {

    //是否来自比赛信息
    public static int isFromMatch=1;
    //标题
    private TextView tv_title_common;
    //比赛时间
    private TextView tv_distance_time;
    //比赛名称
    private TextView tv_leg_name;
    //参与者名字
    private TextView tv_my_name;
    //号码牌
    private TextView tv_numberCard;
    // 2、定义头部控件
    private ImageView btn_back_common, btn_more_common_match, iv_share;
    /**
     * Id of the logged-in user, read from stored login info in setContentLayout and sent as the
     * userId request parameter.
     */
    private String userId;
    //布局视图
    private View parentView;

    /**
     * Root path of external storage, resolved once when the activity object is constructed.
     */
    String file_str = Environment.getExternalStorageDirectory().getPath();
    /**
     * Folder the local-save option writes screenshots into; it is created on demand just before
     * each save.
     */
    File mars_file = new File(file_str + "/yqp_camera");

    //报名结果
    private SignupResult signupResult;
    /**
     * Set only when isFromMatch is not 2; names the event whose card is fetched from the server.
     */
    private String activityId;
    /**
     * Built during construction on the main thread, so replies are handled there; NetUtil is given
     * this handler together with code 1054, so the case label must match the code passed in
     * initView.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1054:
                    JSONObject respose = (JSONObject) msg.obj;
                    // Only a statusCode of 1 updates the card; any other reply leaves the views as
                    // laid out, with no message to the user.
                    if (respose.getIntValue("statusCode") == 1) {


                        // The payload under data is parsed into SignupResult and replaces any
                        // earlier value in the field.
                        signupResult = JSON.parseObject(
                                respose.getString("data"), SignupResult.class);
                        // The day count gets the suffix 天 appended, so a getDateDif of 5 shows as
                        // 5天.
                        tv_distance_time.setText(signupResult.getDateDif() + "天");
                        tv_leg_name.setText(signupResult.getActivityPeriodName());
                        // The name comes from stored login info, not from the server reply.
                        tv_my_name.setText(LoginReInfoSharedPrefHelper.getInstance(LineRegistrationCardActivity.this).getLoginReInfo(LineRegistrationCardActivity.this).getUserName());
                        tv_numberCard.setText(signupResult.getNumberCard());

                        // Glide loads the QR code from its URL asynchronously, so the image may
                        // appear after the text fields.
                        Glide.with(LineRegistrationCardActivity.this)
                                .load(signupResult.getQRcodeUrl())
                                .into(new GlideDrawableImageViewTarget(iv_share));
                    }
                    break;
            }
        }

    };

    @Override
    public void setContentLayout() {
        // The inflated root is kept because selectShareMode anchors its popup to it.
        parentView = getLayoutInflater().inflate(R.layout.activity_line_registration_card, null);
        setContentView(parentView);
        userId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId();
        // The branch depends on the static flag at this moment, so the caller must set it before
        // starting the activity; any value other than 2 reads activityId.
        if (isFromMatch ==2){
            // Expects a Serializable SignupResult under the key signupResult; if the extra is
            // missing the field stays null and initView fills nothing.
            signupResult= (SignupResult) getIntent().getSerializableExtra("signupResult");
        }
        else{
            activityId=getIntent().getStringExtra("activityId");
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_distance_time = (TextView) findViewById(R.id.tv_distance_time);
        tv_leg_name = (TextView) findViewById(R.id.tv_leg_name);
        tv_my_name = (TextView) findViewById(R.id.tv_my_name);
        tv_numberCard = (TextView) findViewById(R.id.tv_numberCard);

        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        btn_more_common_match = (ImageView) findViewById(R.id.btn_more_common_match);
        // Only the back button is wired here; the more button gets its listener in
        // dealLogicAfterInitView.
        btn_back_common.setOnClickListener(this);
        //判断数据是否有值
        if (null !=signupResult&&isFromMatch ==2){
            tv_distance_time.setText(signupResult.getDateDif() + "天");
            tv_leg_name.setText(signupResult.getActivityPeriodName());
            tv_my_name.setText(LoginReInfoSharedPrefHelper.getInstance(LineRegistrationCardActivity.this).getLoginReInfo(LineRegistrationCardActivity.this).getUserName());
            tv_numberCard.setText(signupResult.getNumberCard());
            Glide.with(LineRegistrationCardActivity.this)
                    .load(signupResult.getQRcodeUrl())
                    .into(new GlideDrawableImageViewTarget(iv_share));
        }
        else if (isFromMatch == 1){
         //来自当前赛事，需要请求
            Map<String, String> map = new TreeMap<String, String>();
            map.put("userId", userId);
            map.put("activityId",activityId);
            map.put("flag","1");
            // Code 1054 comes back as msg.what in mHandler along with the parsed JSON reply.
            NetUtil.executeHttpRequest(
                    this,
                    map,
                    "https://www.runapp.example/yqp/rest/"
                            + ServerInterfaceDefinition.OPT_GET_ACTIVITY_CARDINFO
                            .getOpt(), mHandler,
                    1054);
        }
    }


    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setVisibility(View.VISIBLE);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_more_common_match.setVisibility(View.VISIBLE);
        tv_title_common.setText("报名卡");


        // The more button starts the screenshot-and-share flow in onClickEvent.
        btn_more_common_match.setOnClickListener(this);

    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                this.finish();
                break;
            case R.id.btn_more_common_match:
                // The capture is taken at tap time, so it holds whatever the window shows then,
                // including a QR code that may not have loaded yet.
                Bitmap bitmap = takeScreenShot(LineRegistrationCardActivity.this);
                selectShareMode(bitmap);
                break;

        }
    }

    /**
     * 调用实现截屏功能的方法
     *
     * @param activity
     * @return
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // Enabling the drawing cache lets getDrawingCache return a bitmap of the whole decor view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        // Crops the cache from its top-left corner to the default display's size, for example 1080
        // by 1920.
        Bitmap b = Bitmap.createBitmap(b1, 0, 0, width, height);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * 输入需要分享的图片
     *
     * @param bitmap
     */
    private void selectShareMode(Bitmap bitmap) {
        // One UMImage wraps the screenshot and is reused by every share option below, with SCALE
        // compression set before any share.
        final UMImage image = new UMImage(getApplicationContext(), bitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        View contentView = View.inflate(this, R.layout.select_share_run_record, null);
        // Both sizes of -1 are MATCH_PARENT, so the popup covers the whole window.
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Shown at the bottom of the layout root with no offset.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        // Each option starts its action and then dismisses the popup.
        contentView.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LineRegistrationCardActivity.this).withMedia(image)
                        .setPlatform(SHARE_MEDIA.WEIXIN).share();
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage write permission is asked first (request code 6), and the QQ share runs
                // only when it is granted; on refusal a toast asks for it. The popup is dismissed
                // as soon as requestPermission returns.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        new ShareAction(LineRegistrationCardActivity.this).withMedia(image)
                                .setPlatform(SHARE_MEDIA.QQ).share();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(getApplicationContext(), getString(R.string.setPtession));
                    }
                });

                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.iv_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(LineRegistrationCardActivity.this).withMedia(image)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.iv_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving also goes through the storage permission; refusal shows the same toast.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        //本地
                        if (!mars_file.exists()) {
                            mars_file.mkdirs();
                        }
                        // File name is the current epoch milliseconds, giving a path like the
                        // storage root + /yqp_camera/<millis>.jpg, so saves do not overwrite each
                        // other.
                        String path = mars_file.getPath() + "/" + System.currentTimeMillis() + ".jpg";
                        // On success the saved path is passed to ReleaseTraceActivity under
                        // traceUrl; on failure only a log line is written and the card stays open.
                        if (BitmapUtil.saveBitmap(path, bitmap)) {
                            Log.e("保存成功", "保存成功");
                            Intent intent = new Intent(LineRegistrationCardActivity.this
                                    , ReleaseTraceActivity.class);
                            intent.putExtra("traceUrl", path);
                            startActivity(intent);
                            // Closing the card takes it off the back stack once the trace screen
                            // is open.
                            finish();

                        } else {
                            Log.e("保存失败", "保存失败");
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(LineRegistrationCardActivity.this, R.string.setPtession);
                    }
                });
                popupWindow.dismiss();
            }
        });
        // Cancel only closes the popup, and the screenshot is not kept.
        contentView.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

}
