/*
 * Builds its view once and caches it across onCreateView calls. On that first build it sends two
 * requests with the same parameters: the group ranking (reply 1040, page 1 of up to 100) and the
 * user's own place (reply 1050). mHandler drops any reply whose statusCode is not 1. Otherwise it
 * fills the three podium slots through the parallel id arrays, gives the full list to
 * StepRankAdapter, and reveals ll_my_rank once the user's own place arrives. The two replies touch
 * separate views, so their order does not matter.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.adapter.StepRankAdapter;
import com.evverel.android.doctegtherrun.been.StepRank;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 跑团排行榜 tab of GroupHomeActivity: the first three members on top, the user's own place, then
 * the rest in StepRankAdapter (which skips the first three).
 */
public class GroupRankFragment extends Fragment implements View.OnClickListener {
    /**
     * Parallel arrays: index i is the podium slot for place i+1, so IMG[0], NAME[0] and STEPS[0]
     * show the first member.
     */
    private static final int[] IMG = {R.id.iv_rank_img1, R.id.iv_rank_img2, R.id.iv_rank_img3};
    private static final int[] NAME = {R.id.tv_rank_name1, R.id.tv_rank_name2, R.id.tv_rank_name3};
    private static final int[] STEPS = {R.id.tv_rank_steps1, R.id.tv_rank_steps2, R.id.tv_rank_steps3};
    private View mView;
    private Activity activity;
    private MyListView lv_rank;
    private LinearLayout ll_my_rank;
    /**
     * Shared by all avatars: a stub for empty or failed URLs, a memory cache, and a rounded
     * display with corner radius 90.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation only; a recreated view reuses the cache, so the requests are not sent
        // again.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_group_rank, null);
            mView.findViewById(R.id.iv_back).setOnClickListener(this);
            lv_rank = (MyListView) mView.findViewById(R.id.lv_rank);
            ll_my_rank = (LinearLayout) mView.findViewById(R.id.ll_my_rank);
            initData();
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

    private void initData() {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", GroupHomeActivity.userId);
        map.put("runGroupId", GroupHomeActivity.runGroupId);
        map.put("pageIndex", "1");
        // The same map is sent on both requests below, so both carry pageIndex and pageSize.
        map.put("pageSize", "100");
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_RUNGROUP_RANKING.getOpt(), mHandler, 1040);
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MY_PAIHANG.getOpt(), mHandler, 1050);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject response = (JSONObject) msg.obj;
            // One status check covers both replies: a failed ranking leaves the podium blank, and
            // a failed own place leaves ll_my_rank unchanged.
            if (response.getIntValue("statusCode") != 1) {
                return;
            }
            switch (msg.what) {
                case 1040:
                    List<StepRank> stepRanks = JSON.parseArray(response.getString("data"), StepRank.class);
                    // Bounded by both 3 and the list size, so a group of two fills slots 1 and 2
                    // and leaves the third as laid out.
                    for (int i = 0; i < 3 && i < stepRanks.size(); i++) {
                        ImageLoader.getInstance().displayImage(stepRanks.get(i).getUserimage(), (ImageView) mView.findViewById(IMG[i]), options);
                        ((TextView) mView.findViewById(NAME[i])).setText(stepRanks.get(i).getUsername());
                        ((TextView) mView.findViewById(STEPS[i])).setText(stepRanks.get(i).getUsertotalsteps() + "步");
                    }
                    // The whole list goes to the adapter, not a sublist, so the adapter must keep
                    // skipping the three members shown above.
                    lv_rank.setAdapter(new StepRankAdapter(activity, stepRanks));
                    break;
                case 1050:
                    StepRank mine = JSON.parseObject(response.getString("data"), StepRank.class);
                    // Made visible only when the user's own place has loaded.
                    ll_my_rank.setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.tv_my_rank)).setText(mine.getNum());
                    ((TextView) mView.findViewById(R.id.tv_my_name)).setText(mine.getUsername());
                    ((TextView) mView.findViewById(R.id.tv_my_steps)).setText(mine.getUsertotalsteps() + "步");
                    ImageLoader.getInstance().displayImage(mine.getUserimage(), (ImageView) mView.findViewById(R.id.iv_my_img), options);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes the hosting activity, not just this tab.
            case R.id.iv_back:
                activity.finish();
                break;
        }
    }
}
