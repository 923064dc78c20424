/*
 * Shows the progress of a running training plan and lets the user stop it. After the views are
 * found, dealLogicAfterInitView starts a train-info request whose reply, tagged 1002, reaches
 * handler, which fills the date range, percentage, progress bar and weekly list and keeps the
 * parsed DailyDetails. Tapping change_closed opens a confirm dialog; confirming finishes the
 * screen and calls stopTrain, which sends a stop request, tagged 1105, using the trainId from that
 * stored DailyDetails.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.BenginPlanAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.DailyDetails;
import com.evverel.android.doctegtherrun.been.WeeklyDetails;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeginPlanningActivity extends BaseActivity {

    private ImageView change_closed, btn_back_common, btn_more_common;
    private TextView tv_title_common, tx_date, tx_percentage;
    private ProgressBar ps_train;
    private MyListView lv_train_plan;
    /**
     * Written only in the statusCode 1 branch of the 1002 case in handler and never cleared
     * afterwards.
     */
    private DailyDetails dailyDetailses;
    private List<WeeklyDetails> weeklyDetailses;
    private List<Integer> datas;
    private List<Integer> getDatas;
    private LinearLayout ll_01, ll_02, ll_03, ll_04, ll_05, ll_06, ll_07;
    private RadioGroup radioGroup;
    private RadioButton rb_01, rb_02, rb_03, rb_04, rb_05, rb_06, rb_07;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_begin_planning);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    private void initData() {
        // The progress dialog is shown only when a request is sent, because only its reply
        // dismisses it.
        if (NetUtil.isNetDeviceAvailable(this)) {
            Utils.showProgressDialog(this, "请稍等");
            Map<String, String> postParams = new HashMap<>();
            postParams.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            // The 1002 tag is the what value matched by handler's first case, where this reply is
            // parsed.
            NetUtil.executeHttpRequest(this, postParams, "https://api.example/app/rest/" + ServerInterfaceDefinition.OPT_getTrainInfo.getOpt(), handler, 1002);
        }
    }

    @Override
    public void initView() {
        tx_date = (TextView) findViewById(R.id.tx_date);
        ps_train = (ProgressBar) findViewById(R.id.ps_train);
        lv_train_plan = (MyListView) findViewById(R.id.lv_train_plan);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tx_percentage = (TextView) findViewById(R.id.tx_percentage);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_more_common = (ImageView) findViewById(R.id.btn_more_common);
        btn_more_common.setOnClickListener(this);


        change_closed = (ImageView) findViewById(R.id.change_closed);
        change_closed.setVisibility(View.VISIBLE);
        change_closed.setOnClickListener(this);


    }


    @Override
    public void dealLogicAfterInitView() {
        // The views that this request's reply fills were found in initView, which therefore has to
        // run before this.
        initData();
        tv_title_common.setText("13周的跑步计划");
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.change_closed:
                shouFinshDialog();
                break;

        }
    }



    /**
     * Builds a confirm dialog from activity_dialog_closed: ll_cancel only dismisses it, while
     * ll_sure dismisses it, finishes the activity and asks the server to stop the plan.
     */
    private void shouFinshDialog() {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_closed);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // x and y are pixel offsets of the window from its gravity position, so for a centred
        // window y -300 shifts it 300 pixels upward; onWindowAttributesChanged applies them to the
        // dialog that is already showing.
        lp.x = 0;
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                // finish() only schedules the close, so stopTrain still runs after it and its 1105
                // reply reaches handler while the activity is finishing.
                finish();
                stopTrain();
            }
        });
    }


    /**
     * Needs dailyDetailses from the 1002 reply; if that has not arrived yet, no stop request is
     * sent.
     */
    private void stopTrain() {
        if (dailyDetailses == null) {
            return;
        }
        if (NetUtil.isNetDeviceAvailable(this)) {
            Utils.showProgressDialog(this, "请稍等");
            Map<String, String> postParams = new HashMap<>();
            postParams.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            postParams.put("trainId", dailyDetailses.getTrainTotalId());
            NetUtil.executeHttpRequest(this, postParams, "https://api.example/app/rest/" + ServerInterfaceDefinition.OPT_stopTrainPlan.getOpt(), handler, 1105);
        }
    }


    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage may update views; msg.obj is cast to the reply JSONObject, and statusCode 1
     * marks success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject object = (JSONObject) msg.obj;
                    // For any other statusCode nothing is displayed and dailyDetailses is left
                    // unset, which later makes stopTrain return without sending anything.
                    if (object.getIntValue("statusCode") == 1) {
                        dailyDetailses = JSON.parseObject(object.getString("data"), DailyDetails.class);
                        tx_date.setText(dailyDetailses.getBeginTime() + "-" + dailyDetailses.getEndTime());
                        // trainProgress is parsed as a fraction: "0.25" gives 0.25 * 100 = 25.0,
                        // shown as "25.0%" because a double is concatenated into the text.
                        tx_percentage.setText(Double.parseDouble(dailyDetailses.getTrainProgress()) * 100 + "%");
                        // The int cast truncates, so a value of about 99.9 sets the bar to 99, not
                        // 100.
                        ps_train.setProgress((int) (Double.parseDouble(dailyDetailses.getTrainProgress()) * 100));
                        // data is parsed again as a generic object only to read its obj field, an
                        // array that becomes the WeeklyDetails rows shown by BenginPlanAdapter.
                        JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                        weeklyDetailses = JSON.parseArray(jsonObject.getString("obj"), WeeklyDetails.class);
                        lv_train_plan.setAdapter(new BenginPlanAdapter(BeginPlanningActivity.this, weeklyDetailses));
                    }
                    // Runs whatever the statusCode, in addition to Utils.dismissProgressDialog
                    // above, so both dismissal paths are taken for this reply.
                    dismissProgressDialog();
                    break;
                case 1105:
                    Utils.dismissProgressDialog();
                    JSONObject dataObject = (JSONObject) msg.obj;
                    if (dataObject.getIntValue("statusCode") == 1) {
                        // Only success is reported; the screen was already finished before this
                        // request was sent, so no view is updated here.
                        showToast("已成功退出");
                    }
                    break;
            }
        }
    };


}
