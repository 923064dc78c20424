/*
 * Shows one training (image, name, description) for the logged-in user and opens its details
 * screen when tapped. The first onCreateView inflates the layout, binds the child views and sends
 * an HTTP request carrying the user id. The reply comes back to the handler as message 1002. The
 * handler parses the data array into Train objects, fills the views from the first one, and sets a
 * click listener that reads that same entry. The cached root view, the child views and the trains
 * list are shared between the handler and that listener.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.TrainingDetailsActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Train;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainOneFragment extends Fragment {
    private Activity activity;
    private View mView;
    public static final String TAG = TrainOneFragment.class.getName();
    /**
     * Not cleared before a new parse, so a later reply with another status code leaves the earlier
     * list in place and the views are filled from it again.
     */
    private List<Train> trains;
    private TextView tx_describe;
    private TextView tx_name;
    private ImageView im_content;

    /**
     * Built without a Looper argument, so it runs on the Looper of the thread that creates the
     * fragment; replies arrive here and can update the views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // The reply for code 1002 is read as a fastjson object with a statusCode field
                    // and a data field that holds a JSON array.
                    JSONObject jsonPacket = (JSONObject) msg.obj;
                    int caseId = jsonPacket.getIntValue("statusCode");
                    // Only statusCode 1 with at least one training fills the views, and only while
                    // the fragment is still added; otherwise they stay blank, but the progress
                    // dialog is still dismissed below.
                    if (caseId == 1 && isAdded()) {
                        trains = JSON.parseArray(jsonPacket.getString("data"), Train.class);
                    }
                    if (trains != null && trains.size() > 0 && isAdded()) {
                        // Only element 0 is used.
                        Glide.with((Activity) activity)
                                .load(trains.get(0).getTrainImg())
                                .into(im_content);
                        tx_name.setText(trains.get(0).getTrainName());
                        tx_describe.setText(trains.get(0).getTrainDescription());
                        // The whole root view is the tap target; the listener reads trains when
                        // tapped, so it uses whatever list is current at that moment.
                        mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("id", trains.get(0).getTrainTotalId());
                                Intent intent = new Intent(activity, TrainingDetailsActivity.class);
                                intent.putExtra("id", trains.get(0).getTrainTotalId());
                                intent.putExtra("sum",trains.get(0).getTrainConsuming());
                                startActivity(intent);
                            }
                        });
                    }
                    // Runs for every 1002 reply whatever its status, so the dialog opened by
                    // initData is closed even when no view was filled.
                    Utils.dismissProgressDialog();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first call inflates, binds and starts the request; later calls reuse the cached view
        // and keep the loaded content without fetching again.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.train_fragment, null);
            initView();
            initData();
        } else {
            // A View can have only one parent, so the cached view is detached from its previous
            // container before it is returned; adding it while still attached throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        im_content = (ImageView) mView.findViewById(R.id.im_content);
        tx_describe = (TextView) mView.findViewById(R.id.tx_describe);
        tx_name = (TextView) mView.findViewById(R.id.tx_name);
    }

    private void initData() {
        // With no network the request is skipped and the dialog is not shown.
        if (NetUtil.isNetDeviceAvailable(activity)) {
            Utils.showProgressDialog(activity, "请稍等");
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
            // Passing handler with code 1002 routes the reply to the matching case in
            // handleMessage.
            NetUtil.executeHttpRequest(activity, map, "https://www.trainhost.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getTrainInfo.getOpt(), handler, 1002);
        }
    }
}
