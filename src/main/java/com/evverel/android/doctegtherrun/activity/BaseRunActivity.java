/*
 * Shows a Baidu map centred on, and marked at, the latitude and longitude passed in the intent,
 * under the title "开始跑步". The close button finishes the screen, and the settings button opens
 * BaseRunSettingActivity. Begin-run asks for coarse location permission. If it is granted, the
 * screen finishes and ExcessiveActivity starts with out "2"; if it is denied, a toast is shown.
 * The map is driven through the MapUtils singleton, which gets the activity's pause, resume and
 * destroy calls.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.trace.BaiduBitmapUtil;
import com.evverel.android.doctegtherrun.trace.MapUtils;

public class BaseRunActivity extends BaseActivity {
    private TextView tv_title_common;
    //定位变量
    private MapUtils mapUtil = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private ImageView im_begin_run;
    private Context context;
    private SoftApplication trackApp;
    /**
     * These public statics are overwritten each time this screen is prepared, with 0 when the
     * intent lacks "la" or "lo".
     */
    public static Double la;
    public static Double lo;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_base_run);
    }

    @Override
    public void dealLogicBeforeInitView() {
        context = getApplicationContext();
        trackApp = (SoftApplication) getApplication();
        powerManager = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
        // getDoubleExtra returns a primitive double, which is boxed into the static Double field.
        la = getIntent().getDoubleExtra("la",0);
        lo =
                getIntent().getDoubleExtra("lo",0);


    }

    @Override
    public void initView() {
        BaiduBitmapUtil.init();

        mapUtil = MapUtils.getInstance();
        mapUtil.init((MapView) findViewById(R.id.mapView));
        // The centre and marker use la and lo, so dealLogicBeforeInitView must have run before
        // this.
        mapUtil.setCenter(new LatLng(la,lo));
        mapUtil.addMarker(new LatLng(la,  lo));
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        findViewById(R.id.im_begin_run).setOnClickListener(this);
        findViewById(R.id.im_close).setOnClickListener(this);
        findViewById(R.id.im_setting).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
       tv_title_common.setText("开始跑步");
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId())
        {case R.id.im_close:
            finish();
            break;
            case R.id.im_setting:
                Intent intent = new Intent(this,BaseRunSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.im_begin_run:
                requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION
                        , new Runnable() {
                            @Override
                            public void run() {
                                //获得权限之后的回调
                               finish();
                                Intent i = new Intent(context, ExcessiveActivity.class);
                                i.putExtra("out","2");
                                startActivity(i);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                //拒绝授权 之后的回调

                                Utils.showToast(context, R.string.setPtession);
                            }
                        });
            default:
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // mapUtil is only assigned in initView, so the map lifecycle calls here expect initView to
        // have run first.
        mapUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapUtil.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map helper is cleared on destroy, after the base class cleanup.
        mapUtil.clear();
    }
}
