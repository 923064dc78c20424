/*
 * Shows the signed-in user's earned medals as one titled group in a list. onCreateView inflates
 * the layout only once and keeps it in mView, so the list and its loaded data survive view
 * recreation. initData asks the server for page 1 of 10 medals for the stored user id, with flag
 * 3. The reply comes back on handler as message 1002, where it is parsed into Medal objects,
 * wrapped in a single ListMedal and set on the ListView through a new adapter. The progress dialog
 * opened in initData is closed either when there is no network or when the reply is handled.
 */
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
import com.evverel.android.doctegtherrun.adapter.Medal_Adapter;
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

public class MilepostFragment extends Fragment {

    private View mView;
    private Activity activity;
    private Context context;
    private List<Medal> myMedals;
    private List<ListMedal> listMedals;
    private ListView myListView;
    private Medal_Adapter simpleAdapter;
    private MedalListAdapter medalListAdapter;
    /**
     * Sent as pageIndex; nothing in this class changes it, so only the first page of 10 is ever
     * requested.
     */
    private int i=1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The first call builds the view and starts loading; later calls reuse the cached view and
        // skip the request.
        if (mView == null) {
            activity  =getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_milepost,null);
            initView( );
            initData();
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned for re-adding.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }
    /**
     *初始化view
     */
    private void initView(){
        myListView = (ListView) mView.findViewById(R.id.list_medal);
    }

    private void initData() {
        // The dialog is shown before the network check, which is why the offline branch must
        // dismiss it.
        Utils.showProgressDialog(activity,"");
        if (NetUtil.isNetDeviceAvailable(activity)) {
            Map<String, String> map = new HashMap<>();
            // The user id comes from the saved login info, so this screen expects a completed
            // login.
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
            map.put("pageIndex", i + "");
            map.put("pageSize", "10");
            map.put("flag", "3");
            // The reply is posted to handler with what = 1002, the code the case below matches.
            NetUtil.executeHttpRequest(activity, map, "https://run-api.example/yqp/rest/" +
                    ServerInterfaceDefinition.OPT_getUserPrizeByUserId.getOpt(), handler, 1002);
        } else {
            Utils.dismissProgressDialog();
        }
    }
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("uncheck")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JSONObject response = (JSONObject) msg.obj;
                    // Only statusCode 1 fills the list; any other code leaves the list as it was
                    // and shows a toast urging the user to go running.
                    if(response.getIntValue("statusCode")==1){
                        List<Medal> newsess = JSON.parseArray(response.getString("list"), Medal.class);
                        // A new list and adapter are built on each reply, so the view shows only
                        // the latest result under one fixed group title.
                        listMedals = new ArrayList<>();
                        ListMedal listMedal = new ListMedal();
                        listMedal.setName("里程碑");
                        listMedal.setMyMedals(newsess);
                        listMedals.add(listMedal);
                        medalListAdapter = new MedalListAdapter(context,listMedals);
                        myListView.setAdapter(medalListAdapter);
                    }else{
                        Utils.showToast(activity, "亲，为了勋章快去加油跑步吧");
                    }
                    // Placed after both branches so the dialog closes whether or not the reply
                    // succeeded.
                    Utils.dismissProgressDialog();
                    break;
            }
        }
    };
}
