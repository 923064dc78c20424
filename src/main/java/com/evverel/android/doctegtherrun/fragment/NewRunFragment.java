/*
 * Shows the logged-in user's running totals and a button that starts or resumes an outdoor run.
 * The first time its view is built, it registers a receiver for its own broadcast action and asks
 * the backend for the totals; the reply comes back through the handler as message 1002 and fills
 * the distance, count and time labels. The receiver switches the button's label between start and
 * continue, and fetches the totals again after a run ends. The receiver is removed in onDestroy.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ExcessiveActivity;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.RunUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 跑步页: the user's run totals and the button that starts an outdoor run (ExcessiveActivity's
 * countdown, then RunOutActivity). The run screens broadcast TAG with "run" when they are left
 * while the run goes on, "running" when the run ended and "finsh" when it was saved.
 */
public class NewRunFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the broadcast action, so only intents carrying exactly this class name reach the
     * receiver.
     */
    public static final String TAG = NewRunFragment.class.getName();
    private View mView;
    private Activity activity;
    private TextView tx_km, tx_num, tx_time;
    private Button bt_run;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so initView, the receiver registration and the
        // first fetch happen once per fragment instance; a reused view is first detached from its
        // old parent, since adding a view that still has a parent throws IllegalStateException.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_new_run, null);
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private void initView() {
        tx_km = (TextView) mView.findViewById(R.id.tx_km);
        tx_num = (TextView) mView.findViewById(R.id.tx_num);
        tx_time = (TextView) mView.findViewById(R.id.tx_time);
        bt_run = (Button) mView.findViewById(R.id.bt_run);
        bt_run.setOnClickListener(this);
        // A stored run id means a run is still going on (see RunOutActivity).
        bt_run.setText(SharedPrefHelper.getInstance(activity).getRunid().equals("") ? "开始跑步" : "继续跑步");
        mBroadcastReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TAG);
        // Registered through registerOwnReceiver so that other apps cannot deliver to it; this is
        // the one registration that onDestroy undoes.
        BaseActivity.registerOwnReceiver(activity, mBroadcastReceiver, intentFilter);
    }

    private void initData() {
        // With no network, no request is sent and the labels keep their earlier text.
        if (NetUtil.isNetDeviceAvailable(activity)) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
            NetUtil.executeHttpRequest(activity, params, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getIntervalTotalKm.getOpt(), handler, 1002);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // Here "data" is read as a nested object; if it is absent, all three labels
                    // stay as they were, and each missing field is shown as zero.
                    JSONObject data = ((JSONObject) msg.obj).getJSONObject("data");
                    if (data != null) {
                        tx_km.setText(data.getString("totalKm") != null ? data.getString("totalKm") : "0.00");
                        tx_num.setText(data.getString("totalNumber") != null ? data.getString("totalNumber") : "0");
                        tx_time.setText(RunUtil.getHHMMSS(data.getString("totalTime") != null ? data.getString("totalTime") : "0"));
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_run:
                // After the countdown RunOutActivity starts a new run, or resumes the one whose id is
                // stored.
                ((BaseActivity) activity).requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(activity, ExcessiveActivity.class).putExtra("out", "2"));
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Runs only when the permission is refused.
                        Utils.showToast(activity, R.string.setPtession);
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(mBroadcastReceiver);
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "run" is checked first, so an intent that carries both "run" and another key only
            // relabels the button and skips the refresh.
            if (intent.getStringExtra("run") != null) {
                bt_run.setText("继续跑步");
            } else if (intent.getStringExtra("running") != null || intent.getStringExtra("finsh") != null) {
                bt_run.setText("开始跑步");
                // Fetches the totals again so they include the run that just ended.
                initData();
            }
        }
    }
}
