/*
 * Shows one past run. The distance, time and calories come from the HistoryRecord passed in the
 * intent. The track points are fetched from the server by intervalTotalId, and the main-thread
 * handler turns them into LatLngs, draws them through the shared MapUtils instance and centres the
 * map on the middle point. The share button opens a popup that can share a web page for this run
 * through Umeng, or capture the screen: the map is snapshotted into an ImageView, the layout is
 * saved as a JPEG and the path goes to ReleaseTraceActivity. onResume, onPause and onDestroy pass
 * the map lifecycle on to MapUtils.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.model.SortType;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.been.HistoryRecord;
import com.evverel.android.doctegtherrun.been.MyLatLng;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.trace.BaiduBitmapUtil;
import com.evverel.android.doctegtherrun.trace.MapUtils;
import com.evverel.android.doctegtherrun.utils.BitmapUtil;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.RunUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：跑步历史行程和历史轨迹页面
 */
public class ShowMyMapActivity extends BaseActivity {

    public static final String TAG = ShowMyMapActivity.class.getName();

    /**
     * Track points in the order the server sent them. They are rebuilt from myLatLngs on each 1002
     * reply and passed to MapUtils for drawing.
     */
    private List<LatLng> latLngs;

    private MapUtils mapUtil = null; // 地图工具
    private SoftApplication trackApp = null;
    private List<MyLatLng> myLatLngs;

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private RelativeLayout rl_release_pic;

    String id_intervalstep;

    private HistoryRecord localIntervalStep;
    private MapView bmapView;
    private LinearLayout rl_all;
    private TextView tx_km;
    private TextView tx_cla;
    private TextView tx_time;
    private TextView tx_shangchuan;

    private BaiduMap baiduMap;

    private ImageView im_bac;
    private View parentView;
    private LinearLayout rl_save;

    /**
     * Screenshots go into a yqp_camera folder under the external storage root. The folder is
     * created only when a capture is about to be saved.
     */
    String file_str = Environment.getExternalStorageDirectory().getPath();
    File mars_file = new File(file_str + "/yqp_camera");
    /**
     * Logged-in user id, put into the shared page link as a query parameter.
     */
    private String userId;


    /**
     * The handler is created while the activity is being constructed, so it runs on the main
     * looper and the replies below can touch views and the map directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1002:

                    // A missing data field or an empty JSON array counts as a failure. The track
                    // branch therefore never sees an empty list, which keeps latLngs.size() / 2 a
                    // valid index.
                    JSONObject res = (JSONObject) msg.obj;
                    //解析
                    if (res.getString("data") == null || res.getString("data").equals("[]")) {
                        showToast("跑步记录获取失败");
                    } else {
                        myLatLngs = JSON.parseArray(res.getString("data"), MyLatLng.class);
                        latLngs = new ArrayList<>();
                        for (MyLatLng m : myLatLngs) {
                            LatLng l = new LatLng(m.getLatitude(), m.getLongitude());
                            latLngs.add(l);
                        }
                        // The list keeps the server's order, and SortType.asc is passed along with
                        // it.
                        mapUtil.drawHistoryTrack(latLngs, SortType.asc);
                        // The map is centred on the middle point by index. With 7 points the index
                        // is 7 / 2 = 3, the fourth point; with 1 point it is 0.
                        mapUtil.setCenter(latLngs.get(latLngs.size() / 2));
                    }


                    break;

                case 1005:  //上传结果

                    JSONObject msg1 = (JSONObject) msg.obj;
                    // Only statusCode 1 is treated as success. Any other value is dropped without
                    // a message.
                    int statusCode = msg1.getIntValue("statusCode");
                    //解析
                    if (statusCode == 1) {
                        finish();

                        showToast("上传成功");
                        // Broadcast with this class's name as the action and the extra "is" set to
                        // "1", so any receiver registered for that action learns the upload
                        // succeeded.
                        Intent intent=new Intent();
                        intent.setAction(TAG);
                        intent.putExtra("is","1");
                        sendBroadcast(intent);
                    }

                    break;
                default:
                    break;
            }


        }
    };


    @Override
    public void setContentLayout() {
        parentView = getLayoutInflater().inflate(R.layout.activity_my_map, null);
        setContentView(parentView);


    }


    @Override
    public void dealLogicBeforeInitView() {
        BaiduBitmapUtil.init();
        // Read before the views are built because the share link needs it. The stored login info
        // is used without a null check.
        userId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId();
        id_intervalstep = getIntent().getStringExtra("intervalTotalId");
        // The stats shown on screen come only from this extra, and dealLogicAfterInitView reads it
        // directly, so the caller has to supply it.
        localIntervalStep = (HistoryRecord) getIntent().getSerializableExtra("interval");


    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tx_cla = (TextView) findViewById(R.id.tx_cla);

        tx_shangchuan = (TextView) findViewById(R.id.tx_shangchuan);

        im_bac = (ImageView) findViewById(R.id.im_bac);

        rl_all = (LinearLayout) findViewById(R.id.rl_all);

        trackApp = (SoftApplication) getApplicationContext();
        bmapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = bmapView.getMap();


        // MapUtils is a shared instance. init binds it to this activity's MapView, so it must run
        // before any track is drawn or lifecycle call is forwarded.
        mapUtil = MapUtils.getInstance();
        mapUtil.init((MapView) findViewById(R.id.bmapView));


        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setOnClickListener(this);
        tx_km = (TextView) findViewById(R.id.tx_km);

        tx_time = (TextView) findViewById(R.id.tx_time);

        rl_release_pic = (RelativeLayout) findViewById(R.id.rl_release_pic);


    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("查看详情");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        rl_release_pic.setOnClickListener(this);
        // Miles are shown as given. The interval time is turned into a string and formatted by
        // RunUtil.getHHMMSS, and calories get the 卡路里 suffix.
        tx_km.setText(localIntervalStep.getMiles());
        tx_time.setText(RunUtil.getHHMMSS("" + localIntervalStep.getIntervalTime()));
        tx_cla.setText(localIntervalStep.getIntervalCalore() + "卡路里");
        // The track request is sent last, once the views and mapUtil exist for the reply to use.
        initRoadData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapUtil.onPause();
    }

    private void initRoadData() {
        // Without a network the page shows a toast and closes, instead of showing stats with no
        // track.
        if (NetUtil.isNetDeviceAvailable(this)) {

            Map<String, String> map = new HashMap<>();

            map.put("intervalTotalId", id_intervalstep);


            // The reply is delivered to handler as what 1002 and handled by the case above.
            NetUtil.executeHttpRequest(this, map, "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getIntervalTotalnate.getOpt(), handler, 1002);
        } else {
            showToast("GPS不可用请检查网络");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map state held by the shared MapUtils when this page is destroyed.
        mapUtil.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapUtil.onResume();
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_back_common:
                this.finish();
                break;
            case R.id.rl_release_pic:  //分享
                selectShareMode();
                break;
            default:
                break;
        }
    }

    private void selectShareMode() {


        final UMImage image = new UMImage(getApplicationContext(), R.drawable.share_running_record);//资源文件
        // The page link drops the last five characters of the REST base, then appends the share
        // page with userId and intervalTotalId as query parameters.
        final UMWeb web = new UMWeb("https://www.runapp.example/yqp/rest/".substring(0, "https://www.runapp.example/yqp/rest/".length() - 5) + "pc_page/share.jsp?userId=" + userId + "&intervalTotalId=" + id_intervalstep);
        web.setTitle("我用 医齐跑 跑了" + localIntervalStep.getMiles() + "公里");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("用时" + RunUtil.getHHMMSS("" + localIntervalStep.getIntervalTime()));//描述

        View view = View.inflate(this, R.layout.select_share_run_record, null);
        // The popup is full-screen with a translucent background. Because it is focusable and
        // outside-touchable, a tap outside it or the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Anchored on the inflated root view and shown at the bottom.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);


        // WeChat and moments sharing start at once. QQ sharing first asks for external storage
        // permission.
        view.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ShowMyMapActivity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .share();
                popupWindow.dismiss();

            }
        });
        view.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first Runnable runs the share and the second shows the permission toast. The
                // popup is dismissed right away in either case.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new Runnable() {
                            @Override
                            public void run() {

                                new ShareAction(ShowMyMapActivity.this).withMedia(web)
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .share();

                            }
                        },

                        new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(getApplicationContext(), getString(R.string.setPtession));
                            }
                        });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.iv_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(ShowMyMapActivity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .share();

                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.iv_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share button is hidden so it does not appear in the captured image. The
                // loading dialog shown here is dismissed on both the grant path and the refusal
                // path.
                popupWindow.dismiss();
                rl_release_pic.setVisibility(View.INVISIBLE);
                LoadDialog.show(ShowMyMapActivity.this, "截屏中，请稍后");
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new Runnable() {
                            @Override
                            public void run() {
                                // The map is drawn by the SDK, so its image is fetched with
                                // snapshot and shown in im_bac in place of the MapView before the
                                // layout is copied.
                                baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() { //地图截屏
                                    @Override
                                    public void onSnapshotReady(Bitmap bitmap) {
                                        im_bac.setImageBitmap(bitmap);
                                        im_bac.setVisibility(View.VISIBLE);
                                        bmapView.setVisibility(View.GONE);
                                        // The capture waits 3000 ms so the swapped-in ImageView
                                        // has been laid out and drawn before rl_all's drawing
                                        // cache is read.
                                        Handler handler = new Handler();
                                        //延时获取bitmap
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The layout is captured only while the snapshot
                                                // image is still the visible one.
                                                if (im_bac.getVisibility() == View.VISIBLE) {
                                                    rl_all.setDrawingCacheEnabled(true);//打开效果图绘制的Catch设置

                                                    // createBitmap copies the cache so the image
                                                    // survives the cache being turned off on the next
                                                    // line.
                                                    Bitmap bit = Bitmap.createBitmap(rl_all.getDrawingCache()); //将构建好的图片载入bitmap，便于后面对于bitmap的操作
                                                    rl_all.setDrawingCacheEnabled(false); //可以关闭效果图的Catch设置

                                                    if (!mars_file.exists()) {
                                                        mars_file.mkdirs();
                                                    }
                                                    // The file is named by the current time in
                                                    // milliseconds, so each capture gets its own name
                                                    // unless two land in the same millisecond.
                                                    String path = mars_file.getPath() + "/" + System.currentTimeMillis() + ".jpg"; //存放图片的完整路径
                                                    Log.e("path", path);
                                                    if (BitmapUtil.saveBitmap(path, bit)) {  //存放图片
                                                        Log.e("保存成功", "保存成功");
                                                        // After a good save, ReleaseTraceActivity receives
                                                        // the file path as traceUrl and this page closes. A
                                                        // failed save is only logged.
                                                        Intent intent = new Intent(ShowMyMapActivity.this, ReleaseTraceActivity.class);
                                                        intent.putExtra("traceUrl", path);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Log.e("保存失败", "保存失败");
                                                    }


                                                }
                                                // The dialog is dismissed whether or not the capture
                                                // ran.
                                                LoadDialog.dismiss(ShowMyMapActivity.this);

                                            }
                                        }, 3000);

                                    }
                                });

                            }
                        },

                        new Runnable() {
                            @Override
                            public void run() {
                                // Refusal path: shows the permission toast, closes the dialog
                                // opened above and shows the share button again.
                                Utils.showToast(ShowMyMapActivity.this, R.string.setPtession);
                                LoadDialog.dismiss(ShowMyMapActivity.this);
                                rl_release_pic.setVisibility(View.VISIBLE);
                            }
                        });


            }
        });
        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });


    }

}
