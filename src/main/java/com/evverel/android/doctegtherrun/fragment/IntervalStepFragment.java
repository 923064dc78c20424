/*
 * Shows the user's total interval distance and starts interval runs. The total is fetched over
 * HTTP when the view is first built, and fetched again when a matching broadcast arrives. The
 * reply reaches `handler` as message 1002, which unwraps the nested "data" JSON and trims
 * "totalKm" before showing it. The buttons open the history screen or `ExcessiveActivity` with an
 * "out" extra. Only the outdoor path first asks for coarse location, through runnables stored per
 * request code and dispatched from the permission result. The inflated view is cached in `mView`,
 * so `initView` and `initData` run once per fragment instance.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ExcessiveActivity;
import com.evverel.android.doctegtherrun.activity.HistoryRecordActivity;
import com.evverel.android.doctegtherrun.activity.MyMapActivity;
import com.evverel.android.doctegtherrun.activity.RunActivity;
import com.evverel.android.doctegtherrun.activity.RunOutActivity;
import com.evverel.android.doctegtherrun.adapter.IntervalStepAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.IntervalStep;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntervalStepFragment extends Fragment implements View.OnClickListener {
    private TextView tx_step;
    private TextView tx_mu;
    private TextView tv_date;
    private TextView tx_time;
    private Button im_start;
    private Button im_start_outdoor;
    private Activity activity;
    private BroadcastReceiver mBroadcastReceiver;
    private View mView;
    private List<IntervalStep> datas;
    private IntervalStepAdapter intervalStepAdapter;
    private Animation mShowAction, mHiddenAction;
    private Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        // The view is built only once and reused when the view is recreated. A reused view may
        // still be attached to its old container, and a View can have only one parent, so it is
        // detached first. Otherwise adding it to the new container would throw.
        if(mView==null){
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_interval_step, null);
            initView();
            initData();

        }else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * `handleMessage` runs there and can touch the views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JSONObject jsonObject1 = (JSONObject) msg.obj;
                    String data = jsonObject1.getString("data");
                    JSONObject jsonObject = (JSONObject) JSON.parse(data);
                    // A missing "totalKm" shows "0.00" instead of leaving the previous value.
                    if (jsonObject.getString("totalKm") != null) {
                        // `split` takes a regex, so the dot is escaped. Example: "12.345678" gives
                        // ["12", "345678"].
                        String[] split = jsonObject.getString("totalKm").split("\\.");
                        String str;
                        // Shorten long decimal parts to two digits
                        if (split.length > 1 && split[1].length() > 4) {
                            str = split[0] + "." + split[1].substring(0, 2);
                        } else {
                            str = jsonObject.getString("totalKm");
                        }
                        tx_step.setText(str);
                    } else {
                        tx_step.setText("0.00");
                    }
                    break;
            }
        }
    };

    private void initData() {
        // With no network nothing is requested, so the distance text keeps whatever it showed
        // before.
        if (NetUtil.isNetDeviceAvailable(activity)) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
            // The request passes `handler` and the code 1002, which is the case that
            // `handleMessage` parses.
            NetUtil.executeHttpRequest(activity, params, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getIntervalTotalKm.getOpt(), handler, 1002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in `initView`, which runs only once per instance, so
        // there is one receiver to remove.
        activity.unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        // The receiver listens for the action string `MyMapActivity.TAG` and refreshes the total
        // when it fires.
        this.mBroadcastReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyMapActivity.TAG);
        BaseActivity.registerOwnReceiver(activity, mBroadcastReceiver, intentFilter);
        tx_step = (TextView) mView.findViewById(R.id.tx_step);
        im_start_outdoor = (Button) mView.findViewById(R.id.im_start_outdoor);
        im_start_outdoor.setOnClickListener(this);
        tx_mu = (TextView) mView.findViewById(R.id.tx_mu);
        tx_mu.setOnClickListener(this);
        tx_time = (TextView) mView.findViewById(R.id.tx_time);
        // The show animation slides the countdown text down from one own-height above into place.
        // The hide animation slides it up by its own height. Each lasts 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        im_start = (Button) mView.findViewById(R.id.im_start);
        im_start.setOnClickListener(this);
    }
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check avoids calling `equals` on an absent extra. Only the value "1"
            // triggers a new fetch.
            if (intent.getStringExtra("is") != null && intent.getStringExtra("is").equals("1")) {
                initData();
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_mu:
                Intent intent = new Intent(activity, HistoryRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.im_start_outdoor:
                // Request code 6 is the key under which both runnables are stored until the
                // permission result arrives. The outdoor path passes "out" = "2", while `im_start`
                // passes "1" without any permission check.
                requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, ExcessiveActivity.class);
                        intent.putExtra("out", "2");
                        startActivity(intent);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(activity, R.string.setPtession);
                    }
                });
                break;
            case R.id.im_start:
                Intent intents = new Intent(activity, ExcessiveActivity.class);
                intents.putExtra("out", "1");
                startActivity(intents);
                break;
        }
    }
    /**
     * Countdown start value, shared by both runnables below and reset to 3 when a countdown
     * finishes.
     */
    int timeNum = 3;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 3: the first three runs show "3", "2" and "1", each scheduling the next
            // run a second later. The fourth run sees 0, hides the text, resets the count and
            // opens `RunActivity`, about three seconds after the first run.
            if (timeNum == 0) {
                handler.removeCallbacks(runnable);
                timeNum = 3;
                tx_time.setVisibility(View.GONE);
                tx_time.startAnimation(mHiddenAction);
                Intent intent = new Intent(activity, RunActivity.class);
                startActivity(intent);
            } else {
                handler.postDelayed(this, 1000);
                tx_time.startAnimation(mShowAction);
                tx_time.setVisibility(View.VISIBLE);
                tx_time.setText(timeNum + "");
                timeNum--;
            }
        }
    };
    Runnable runnable_outdoor = new Runnable() {
        @Override
        public void run() {
            // This is the same countdown as `runnable`, but it ends by opening `RunOutActivity`.
            // Both read and reset the shared `timeNum`.
            if (timeNum == 0) {
                handler.removeCallbacks(runnable);
                timeNum = 3;
                tx_time.setVisibility(View.GONE);
                tx_time.startAnimation(mHiddenAction);
                Intent intent = new Intent(activity, RunOutActivity.class);
                startActivity(intent);
            } else {
                handler.postDelayed(this, 1000);
                tx_time.startAnimation(mShowAction);
                tx_time.setVisibility(View.VISIBLE);
                tx_time.setText(timeNum + "");
                timeNum--;
            }
        }
    };
    /**
     * Both runnables are stored before the check, so a result arriving later can find them by
     * request code. A null allowed-runnable is rejected at once, while a null denied-runnable is
     * simply not stored.
     */
    protected void requestPermission(int requestCode, String permissionName, Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        }

        // Before Android 6.0 permissions are granted at install, so the allowed action runs
        // immediately.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int permissionValue = ContextCompat.checkSelfPermission(activity, permissionName);
            if (permissionValue != PackageManager.PERMISSION_GRANTED) {
                // When not yet granted, nothing runs here; the outcome arrives asynchronously
                // through this fragment's permission result.
                requestPermissions(new String[]{permissionName}, requestCode);
            } else {
                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }

    }
    /**
     * These maps are keyed by request code. A new request with the same code replaces the earlier
     * runnables.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matching the request code and grant results to the stored runnables is handed to
        // `BaseActivity.runPermissionResult`.
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

}
