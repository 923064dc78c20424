/*
 * Shows the user's running groups that can be synced, lets the user tick groups, and returns the
 * ticked group ids under "selectGroup" with result code 1. The caller passes a default group id as
 * "defaultSelect", and a tap on that group's row always leaves it checked. The group list is
 * requested in setContentLayout, and mHandler builds the adapter when the reply arrives. Check
 * states live in SelectSyncAdapter's static map of positions, which the row listener writes and
 * the complete button reads. If the screen stops before the complete button is pressed, onStop
 * sets the default group id as the result.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.SelectSyncAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.SynGroup;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectSyncActivity extends BaseActivity {
    private static final String HTTP_ROOT = "https://api.runclub.example/yqp/rest/";
    private static final int STATE_SYCHRONIZED_RUNGROUP = 1029;

    private ImageView iv_back;
    private TextView tv_complete;
    private ListView lv_run;
    private String userId;
    private List<SynGroup> synGroups = new ArrayList<>();
    private SelectSyncAdapter selectSyncAdapter;
    /**
     * Static and public, so the value lasts beyond this instance; it is overwritten with the
     * intent's value each time setContentLayout runs.
     */
    public static String defaultSelect = "";

    /**
     * Gets ",id" added for each checked row; the leading comma is cut when the result is built.
     */
    private String selectGroup = "";
    /**
     * Set only by the complete button; onStop reads it to decide whether to return the default
     * group instead.
     */
    private Boolean isFinish = false;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_SYCHRONIZED_RUNGROUP: {// 加载数据
                    // Dismissed on every reply, success or not, closing the dialog that loadData
                    // opened.
                    LoadDialog.dismiss(getApplicationContext());
                    JSONObject result = (JSONObject) msg.obj;
                    // Only the success flag is checked; the rows come from the "data" array, and
                    // an empty array leaves the list with no adapter.
                    if (result.getBoolean("success").equals(true)) {
                        JSONArray array = new JSONArray(result.getJSONArray("data"));
                        if (array.size() > 0) {
                            synGroups = JSON.parseArray(array.toString(), SynGroup.class);
                            selectSyncAdapter = new SelectSyncAdapter(getApplicationContext(), synGroups);
                            lv_run.setAdapter(selectSyncAdapter);
                            lv_run.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    //默认选中的组始终保持选中
                                    if (defaultSelect.equals(synGroups.get(position).getGroupid())) {
                                        Log.e("", "");
                                        SelectSyncAdapter.ViewHolder viewHolder = (SelectSyncAdapter.ViewHolder) view.getTag();
                                        viewHolder.check_box.setChecked(true);
                                        Log.e("默认选中", "" + position);
                                        SelectSyncAdapter.getIsSelected().put(position, true);
                                    } else {
                                        Log.e("else点击", "" + position);
                                        //选中或者取消需要对checkbox的设置而且还要对map进行操作
                                        SelectSyncAdapter.ViewHolder viewHolder = (SelectSyncAdapter.ViewHolder) view.getTag();
                                        // Other rows flip, and the new checkbox state is stored in
                                        // the map by position, where the complete button finds it.
                                        viewHolder.check_box.toggle();// 取反
                                        SelectSyncAdapter.getIsSelected().put(position, viewHolder.check_box.isChecked());
                                    }
                                    //刷新改变的该位置item的状态
                                    selectSyncAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "没有啦");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_sync);
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        // Read before loadData, so the default is set before any reply or tap uses it.
        defaultSelect = getIntent().getStringExtra("defaultSelect");
        //传入的默认组，需要默认高亮处理
        Log.e("defaultSelect", defaultSelect);
        Log.e("defaultSelect", defaultSelect);
        Log.e("defaultSelect", defaultSelect);
        // The request is sent while the layout is being set; the reply arrives later on the main
        // thread through mHandler.
        loadData();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        lv_run = (ListView) findViewById(R.id.lv_run);
        iv_back.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    /**
     * 网络加载同步跑步群组
     */
    private void loadData() {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        NetUtil.executeHttpRequest(this, map, HTTP_ROOT + ServerInterfaceDefinition.OPT_SYCHRONIZED_RUNGROUP.getOpt(), mHandler, STATE_SYCHRONIZED_RUNGROUP);
        // The dialog opens after the request is sent, and the handler closes it when the reply
        // comes in.
        LoadDialog.show(this, "加载中");
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                isFinish = true;
                if (synGroups.size() > 0) {
                    for (int i = 0; i < synGroups.size(); i++) {
                        // The state is looked up by list position, the same key the row listener
                        // writes.
                        Boolean isSelect = SelectSyncAdapter.getIsSelected().get(i);
                        Log.e("isSelect", "位置" + i + "状态" + isSelect);
                        if (isSelect) {
                            // Checked rows with ids 7 and 9 build ",7,9", which the substring
                            // below turns into "7,9"; with none checked the result is the empty
                            // string.
                            selectGroup = selectGroup + "," + synGroups.get(i).getGroupid();
                        }
                    }
                }
                // 去掉开头的逗号，未选中任何组时为空串
                String sg = selectGroup.length() > 0 ? selectGroup.substring(1, selectGroup.length()) : "";
                Intent intent = new Intent();
                intent.putExtra("selectGroup", sg);
                Log.e("isSelect", "" + sg);
                // Same result code as the onStop path; only the "selectGroup" value differs,
                // checked ids here and the default id there.
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        Log.e("Stop方法", "");
        Log.e("Stop方法", "");
        Log.e("Stop方法", "");
        // onStop also runs when the screen closes by back or iv_back, so without the complete
        // button the result is just the default group id.
        if (!isFinish) {
            Log.e("Stop方法", "" + isFinish);
            Intent intent = new Intent();
            intent.putExtra("selectGroup", defaultSelect);
            Log.e("isSelect", "" + defaultSelect);
            setResult(1, intent);
        }
        super.onStop();
    }
}
