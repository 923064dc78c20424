package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.MedalListAdapter;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ListMedal;
import com.evverel.android.doctegtherrun.been.Medal;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's event medals in a single section named "赛事活动"; only page 1 is ever requested.
 */
public class MedalOfActivityFragment extends Fragment {

    private View mView;
    private ListView myListView;
    private MedalListAdapter medalListAdapter;
    private List<ListMedal> listMedals;
    private Context context;
    private Activity activity;
    /**
     * The page index sent to the server, always 1 here.
     */
    private int i = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_milepost, null);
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
        myListView = (ListView) mView.findViewById(R.id.list_medal);
    }

    private void initData() {
        // The progress dialog is shown before the network check. When no network is available, no
        // request is sent and the dialog is dismissed at once.
        Utils.showProgressDialog(activity, "");
        if (NetUtil.isNetDeviceAvailable(activity)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId",LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
            map.put("pageIndex",""+i);
            map.put("pageSize","10");
            // The flag value "2" is what the server receives for this list.
            map.put("flag","2");
            NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getUserPrizeByUserId.getOpt(), handler, 1002);
        } else {
            Utils.dismissProgressDialog();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JSONObject response = (JSONObject) msg.obj;

                    // Any statusCode other than 1 is treated as "no medals yet" and shows an
                    // encouragement toast. The dialog is dismissed in both branches.
                    if (response.getIntValue("statusCode") == 1) {
                        List<Medal> newsess = JSON.parseArray(response.getString("list"), Medal.class);
                        // Each reply rebuilds the list and the adapter from scratch, so a later
                        // reply replaces the earlier one rather than adding to it.
                        listMedals = new ArrayList<>();
                        ListMedal listMedal = new ListMedal();
                        listMedal.setName("赛事活动");
                        listMedal.setMyMedals(newsess);
                        listMedals.add(listMedal);
                        medalListAdapter = new MedalListAdapter(context, listMedals);
                        myListView.setAdapter(medalListAdapter);
                    } else {
                        Utils.showToast(activity, "亲，为了勋章快去加油跑步吧");
                    }
                    Utils.dismissProgressDialog();
                    break;
            }
        }
    };
}
