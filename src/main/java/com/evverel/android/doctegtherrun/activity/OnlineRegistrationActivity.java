/*
 * Shows a running group's name, leader, member count and the activity period name of its first
 * competition group, all taken from intent extras, and lets the user submit an online registration
 * for that group. Tapping the join row sends the request only when the displayed member count is
 * at least five; otherwise it shows a toast. NetUtil delivers the reply to mHandler under request
 * code 1002. On statusCode 1, mHandler opens the registration card screen with the same group
 * leader; otherwise it toasts the server message. Either way, this screen closes.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.CompetitionGroup;
import com.evverel.android.doctegtherrun.been.GroupLeader;
import com.evverel.android.doctegtherrun.been.OnlineRegistrationCard;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

public class OnlineRegistrationActivity extends BaseActivity {

    private ImageView btn_back_common;
    private TextView tv_title_common;
    private TextView group_name, group_num, group_user_name, tx_competition;
    private LinearLayout ll_join;
    private GroupLeader groupLeader;
    private String activityId;
    private OnlineRegistrationCard registrationCard;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_online_registration);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Both extras are read before the views are filled; groupLeader must be non-null because
        // dealLogicAfterInitView and the join click dereference it.
        groupLeader = (GroupLeader) getIntent().getSerializableExtra("groupLeader");
        activityId = getIntent().getStringExtra("activityId");
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        group_name = (TextView) findViewById(R.id.group_name);
        group_user_name = (TextView) findViewById(R.id.group_user_name);
        group_num = (TextView) findViewById(R.id.group_num);
        tx_competition = (TextView) findViewById(R.id.tx_competition);

        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        ll_join = (LinearLayout) findViewById(R.id.ll_join);

        btn_back_common.setOnClickListener(this);
        ll_join.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setVisibility(View.VISIBLE);
        btn_back_common.setVisibility(View.VISIBLE);
        tv_title_common.setText("线上报名");
        group_name.setText(groupLeader.getRunGroupName());
        group_user_name.setText(groupLeader.getRunGroupLeader());
        group_num.setText(groupLeader.getNumber());
        // Only the first entry of getObj() is used, so that list must be non-empty and its first
        // element a CompetitionGroup, or this line throws.
        tx_competition.setText(((CompetitionGroup) groupLeader.getObj().get(0)).getActivityPeriodName());
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.ll_join:
                // The count is parsed back from the text set from getNumber(), so non-numeric text
                // throws NumberFormatException; for example "5" sends the request while "4" shows
                // the toast.
                if (Integer.parseInt(group_num.getText().toString()) >= 5) {
                    showProgressDialog();
                    // TreeMap iterates its keys in sorted order (activityId, activityPeriodName,
                    // runGroupId, runGroupName, userId), whatever order they are put in.
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("runGroupId", groupLeader.getRunGroupId());
                    map.put("runGroupName", groupLeader.getRunGroupName());
                    map.put("activityId", activityId);
                    map.put("activityPeriodName", ((CompetitionGroup) groupLeader.getObj().get(0)).getActivityPeriodName());
                    // The user id comes from the login info stored in shared preferences.
                    map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
                    // The request code 1002 passed here is the value the handler's switch matches
                    // on.
                    NetUtil.executeHttpRequest(this,
                            map,
                            "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_joinOnLiner.getOpt(),
                            mHandler,
                            1002);
                } else {
                    showToast("人数不符合标准，无法正常报名");
                }
                break;
        }
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread creating the activity, and replies run where views and dialogs can be
     * touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002://线上报名结果
                    dismissProgressDialog();
                    // The reply object is expected to be a fastjson JSONObject.
                    JSONObject res2 = (JSONObject) msg.obj;
                    // getIntValue yields 0 for a missing key, so a reply without statusCode takes
                    // the failure branch.
                    int statusCode2 = res2.getIntValue("statusCode");
                    if (statusCode2 == 1) {
                        // The server's data field is parsed into the registration card model and
                        // kept in the field.
                        registrationCard = JSON.parseObject(res2.getString("data"), OnlineRegistrationCard.class);
                        Intent intent = new Intent(OnlineRegistrationActivity.this, OnlineRegistrationCardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("groupLeader", groupLeader);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShort(getApplicationContext(), res2.getString("message"));
                    }
                    // Reached on both success and failure, so the screen is always closed after a
                    // reply.
                    finish();
                    break;
            }
        }
    };
}
