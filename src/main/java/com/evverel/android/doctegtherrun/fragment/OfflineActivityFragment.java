/*
 * Lists offline matches and opens the details of a clicked one. onCreateView inflates the layout
 * once and asks through NetUtil for page 1 of up to 4 matches for the logged-in user. The reply
 * comes back on mHandler under what code 1043; on success with a non-empty list it fills allMyList
 * and attaches an adapter and a click listener. goTOGame compares the clicked match's start day
 * with today to set isOverdue, then passes that with the match's fields to MatchDetailsActivity.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.MatchDetailsActivity;
import com.evverel.android.doctegtherrun.adapter.GroupQualifyingAdapter;
import com.evverel.android.doctegtherrun.adapter.Matches_forActivityAdapter;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.OffMatch;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.view.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OfflineActivityFragment extends Fragment {
    private Activity activity;
    private View mView;
    private GroupQualifyingAdapter groupQualifyingAdapter;
    private List<OffMatch> mList = new ArrayList<OffMatch>();
    private List<OffMatch> allMyList = new ArrayList<OffMatch>();//所有消息列表
    private MyListView list_online_competition;
    /**
     * A Boolean object that only goTOGame sets. If the date parse fails it keeps its earlier
     * value, which is null before the first successful click.
     */
    private Boolean isOverdue;
    private Context context;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1043:
                    JSONObject respose = (JSONObject) msg.obj;
                    if (respose.getIntValue("statusCode") == 1) {
                        // An empty list leaves the previous list and adapter untouched.
                        JSONArray arr = new JSONArray(respose.getJSONArray("list"));
                        if (arr.size() > 0) {
                            mList = new ArrayList<OffMatch>();
                            mList.clear();
                            // Re-parsed from text so that fastjson maps each entry to an OffMatch.
                            mList = JSON.parseArray(arr.toString(), OffMatch.class);
                            allMyList.clear();
                            // allMyList backs the adapter and is what goTOGame indexes by click
                            // position.
                            allMyList.addAll(mList);
                            list_online_competition.setAdapter(new Matches_forActivityAdapter(activity, allMyList));
                            list_online_competition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    goTOGame(i);
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is refreshed on every call, while activity is set only on the first.
        context = getActivity();
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_offline_activity, null);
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

    private void initData() {
        // A TreeMap keeps the request parameters sorted by key.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
        map.put("pageIndex", "1");
        map.put("pageSize", "4");
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_OFFLINE_MATCHES.getOpt(), mHandler, 1043);
    }

    private void initView() {
        list_online_competition = (MyListView) mView.findViewById(R.id.list_online_competition);
    }

    private void goTOGame(int i) {
        // Reduces both the start time and now to local midnight by formatting them with a day-only
        // pattern and parsing the result back. The start time is read as epoch milliseconds in
        // text form, and Long.valueOf throws for non-numeric text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String CountTime = formatter.format(Long.valueOf(allMyList.get(i).getActivityStartTime()));
        Date dateEnd = null;
        try {
            dateEnd = formatter.parse(CountTime);
            Date dateToday = formatter.parse(formatter.format(new Date(System.currentTimeMillis())));
            // A match is not overdue when local midnight of today is at or before local midnight of
            // its start day. For example, a match starting later today is not overdue.
            if (dateToday.getTime() < dateEnd.getTime() || dateToday.getTime() == dateEnd.getTime()) {
                isOverdue = false;
            } else {
                isOverdue = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Every extra comes from the same allMyList entry. isOverdue can still be null here if
        // parsing failed on the first click.
        Intent intent = new Intent(activity, MatchDetailsActivity.class);
        intent.putExtra("isOverdue", isOverdue);
        intent.putExtra("activityId", allMyList.get(i).getActivityId());
        intent.putExtra("userJoinStatus", allMyList.get(i).getUserJoinStatus());
        intent.putExtra("runGroupJoinStatus", allMyList.get(i).getRunGroupJoinStatus());
        intent.putExtra("url", allMyList.get(i).getActivitylink());
        intent.putExtra("activityName", allMyList.get(i).getActivityTopic());
        intent.putExtra("picUrl", allMyList.get(i).getPictureRela());
        startActivity(intent);
    }

}
