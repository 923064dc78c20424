/*
 * Caches its root view like the other tabs, but loads data in onResume rather than on creation, so
 * the lists refresh each time the fragment comes back. initData sends the user and group ids read
 * from GroupHomeActivity's static fields. mHandler's reply 1002 parses an ActionBean, builds both
 * adapters from it and keeps it, so row clicks and join buttons can look up an activity by
 * position. A join goes out as request 1019; its reply shows the server message and reloads both
 * lists. The row listeners depend on actionBean, and it is set before any row exists because rows
 * appear only once the adapters are built.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ActionOfflineActivity;
import com.evverel.android.doctegtherrun.activity.ActionPkActivity;
import com.evverel.android.doctegtherrun.activity.ActionRankActivity;
import com.evverel.android.doctegtherrun.activity.CreateOfflineActivity;
import com.evverel.android.doctegtherrun.activity.CreatePkActivity;
import com.evverel.android.doctegtherrun.activity.CreateRankingActivity;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.adapter.GroupActionAdapter;
import com.evverel.android.doctegtherrun.adapter.GroupOrtherActionAdapter;
import com.evverel.android.doctegtherrun.been.ActionBean;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.view.MyListView;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * 活动 tab of GroupHomeActivity: the group's activities the user joined (activityinfo1) and the
 * others (activityinfo2, with a join button). A row opens the detail screen of its activityType
 * ("0" offline, "1" ranking, "2" PK); iv_more offers the three kinds of new activity.
 */
public class GroupActionFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached root view; reused across onCreateView calls so the listeners set in initView are
     * wired only once.
     */
    private View mView;
    private Activity activity;
    private MyListView lv_my_action, lv_other_action;
    private TextView tv_no_data;
    /**
     * Latest successful reply; its two lists back the two list views, so a row index is an index
     * into these lists.
     */
    private ActionBean actionBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only view wiring happens here; data loading is left to onResume.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_group_action, null);
            initView();
        } else {
            // A view can have only one parent, so the cached view is detached before being
            // returned again.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private void initView() {
        mView.findViewById(R.id.iv_back).setOnClickListener(this);
        mView.findViewById(R.id.iv_more).setOnClickListener(this);
        tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);
        lv_my_action = (MyListView) mView.findViewById(R.id.lv_my_action);
        lv_other_action = (MyListView) mView.findViewById(R.id.lv_other_action);
        // Position i indexes activityinfo1 directly, since that list's adapter was built from the
        // same list in mHandler.
        lv_my_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openAction("1", actionBean.getActivityinfo1().get(i).getActivityType(), actionBean.getActivityinfo1().get(i));
            }
        });
        // Rows of the second list open with isJoin "0", so the detail screen treats them as not
        // joined.
        lv_other_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openAction("0", actionBean.getActivityinfo2().get(i).getActivityType(), actionBean.getActivityinfo2().get(i));
            }
        });
    }

    /**
     * Reloads on every return, so an activity joined or created in the screens opened from here
     * shows up.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", GroupHomeActivity.userId);
        map.put("runGroupId", GroupHomeActivity.runGroupId);
        // The reply arrives on mHandler as what 1002.
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GROUP_ACTION.getOpt(), mHandler, 1002);
    }

    /** The detail screens read "isJoin" ("1": an Activityinfo1 the user joined), "runGroupId" and "activityInfo". */
    private void openAction(String isJoin, String activityType, Serializable info) {
        // Any type other than "0" or "2", including null or "1", opens the ranking screen; for
        // example "2" opens ActionPkActivity.
        Class<?> screen = "0".equals(activityType) ? ActionOfflineActivity.class
                : "2".equals(activityType) ? ActionPkActivity.class : ActionRankActivity.class;
        Intent intent = new Intent(activity, screen);
        intent.putExtra("isJoin", isJoin);
        intent.putExtra("runGroupId", GroupHomeActivity.runGroupId);
        intent.putExtra("activityInfo", info);
        startActivity(intent);
    }

    /**
     * Handles both the list reply (1002) and the join reply (1019).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast before the switch, so every message posted here must carry a
            // JSONObject.
            JSONObject response = (JSONObject) msg.obj;
            switch (msg.what) {
                case 1002:
                    // On a failed status nothing changes: the previous adapters and tv_no_data
                    // stay as they were.
                    if (response.getIntValue("statusCode") == 1) {
                        actionBean = JSON.parseObject(response.getString("data"), ActionBean.class);
                        lv_my_action.setAdapter(new GroupActionAdapter(activity, actionBean.getActivityinfo1()));
                        GroupOrtherActionAdapter ortherAdapter = new GroupOrtherActionAdapter(activity, actionBean.getActivityinfo2());
                        // The join button reports a row position, which is mapped through
                        // actionBean to the activity id; the field is read at click time, so the
                        // latest reply is used.
                        ortherAdapter.setJoinInterface(new GroupOrtherActionAdapter.JoinInterface() {
                            @Override
                            public void joinGroup(int position) {
                                join(actionBean.getActivityinfo2().get(position).getActivityId());
                            }
                        });
                        lv_other_action.setAdapter(ortherAdapter);
                        // The empty hint shows only when both lists are empty; for example 0
                        // joined and 2 other activities hides it.
                        boolean none = actionBean.getActivityinfo1().isEmpty() && actionBean.getActivityinfo2().isEmpty();
                        tv_no_data.setVisibility(none ? View.VISIBLE : View.GONE);
                    }
                    break;
                // Join reply: the message is shown whatever the status, then both lists are
                // requested again so they reflect the join.
                case 1019:
                    Utils.showToast(activity, response.getString("message"));
                    initData();
                    break;
            }
        }
    };

    /** Same request as the join button of the detail screens. */
    private void join(String activityId) {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", GroupHomeActivity.userId);
        map.put("activityId", activityId);
        map.put("runGroupId", GroupHomeActivity.runGroupId);
        // The reply is handled on mHandler as what 1019.
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_APPLY_JOIN.getOpt(), mHandler, 1019);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes the hosting activity, not just this tab.
                activity.finish();
                break;
            case R.id.iv_more:
                // The order must match the labels below, because dialog item i starts screens[i];
                // for example item 1, PK赛, opens CreatePkActivity.
                final Class<?>[] screens = {CreateOfflineActivity.class, CreatePkActivity.class, CreateRankingActivity.class};
                new AlertDialog.Builder(activity).setItems(new String[]{"线下活动", "PK赛", "排位赛"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(activity, screens[i]));
                    }
                }).show();
                break;
        }
    }
}
