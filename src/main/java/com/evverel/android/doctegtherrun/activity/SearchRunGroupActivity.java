/*
 * Searches running groups by name and opens the chosen result. Pressing the search label hides the
 * keyboard and checks the network, rejects emoji, and sends a non-empty name; the reply reaches
 * mHandler as message 1014. A successful reply clears the input and rebuilds the list. A tap on a
 * result opens GroupHomeActivity when its flag is "1", and RunGroupInfoActivity otherwise.
 * requestPermission and onRequestPermissionsResult share two maps of callbacks keyed by request
 * code.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.SearchRunGroupAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.SearchRunGroup;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.Emoji;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchRunGroupActivity extends BaseActivity {
    private EditText et_search_common;
    private ImageView iv_back;
    private TextView tv_search;
    private String provider;
    private String userId;
    private ListView lv_search_run;
    private List<SearchRunGroup> seRunGroups;
    /**
     * Callbacks keyed by request code, run when that permission is granted or refused. A second
     * request with the same code replaces the earlier entry.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to BaseActivity.runPermissionResult, together with the two callback
        // maps filled in requestPermission.
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }
    private String city = "";
    private String address = "北京";


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_run_group);
        // The user id is read here because every search request sends it.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        initView();
    }

    @Override
    public void dealLogicBeforeInitView() {


    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search_common = (EditText) findViewById(R.id.et_search_common);
        lv_search_run = (ListView) findViewById(R.id.lv_search_run);
        et_search_common.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label reads "搜索" (search) while the field has text and "取消" (cancel) when it
                // is empty. Both states take the same tv_search branch in onClickEvent.
                if (s.length() > 0) {
                    tv_search.setText("搜索");
                } else {
                    tv_search.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);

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
            case R.id.tv_search:
                // The keyboard is hidden before anything else, so it closes even if no request is
                // sent.
                closeSoftKeboard(et_search_common);
                String RunGroupName = et_search_common.getText().toString().trim();
                // With no network the tap does nothing more, and no message is shown.
                if (NetUtil.isNetDeviceAvailable(getApplicationContext())) {
                    if (Emoji.containsEmoji(RunGroupName)) {
                        ToastUtil.showShort(getApplicationContext(), "您输入的内容无法识别");
                    } else {
                        // Only a trimmed, non-empty name is sent; an empty field sends no request.
                        if (!RunGroupName.equals("") || RunGroupName.length() >= 1) {
                            Map<String, String> map = new TreeMap<String, String>();
                            map.put("userId", userId);
                            map.put("runGroupName", RunGroupName);
                            // 1014 is the msg.what that mHandler matches for the search reply.
                            NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_FIND_RUNGROUP.getOpt(), mHandler, 1014);
                        }
                    }
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1014:
                    JSONObject responseMsg = (JSONObject) msg.obj;
                    // Only a reply with success true is handled; any other reply is ignored.
                    if (responseMsg.getBoolean("success").equals(true)) {
                        // The input and the old results are cleared before the new list is built,
                        // so a reply with no results leaves the list empty.
                        et_search_common.setText("");
                        lv_search_run.setAdapter(null);
                        seRunGroups = new ArrayList<>();
                        JSONArray seRunGroup = new JSONArray(responseMsg.getJSONArray("list"));
                        // With no results, the server's message is toasted instead of building an
                        // adapter.
                        if (seRunGroup.size() > 0) {
                            seRunGroups = (List<SearchRunGroup>) JSON.parseArray(seRunGroup.toString(), SearchRunGroup.class);

                            lv_search_run.setAdapter(new SearchRunGroupAdapter(getApplicationContext(), seRunGroups));
                            lv_search_run.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long position) {

                                    // The position i indexes seRunGroups, the same list the
                                    // adapter was built from. Flag "1" opens the group home with
                                    // its id, creator and name. Any other flag opens the join
                                    // screen with only the group id.
                                    if (seRunGroups.get(i).getFlag().equals("1")) {
                                        String s = seRunGroups.get(i).getGroupId();
                                        Intent intent = new Intent(SearchRunGroupActivity.this, GroupHomeActivity.class);
                                        intent.putExtra("runGroupId", s);
                                        intent.putExtra("runCreateUser", seRunGroups.get(i).getCreateUser());
                                        intent.putExtra("runGroupName", seRunGroups.get(i).getGroupName());
                                        startActivity(intent);
                                    } else {
                                        String s = seRunGroups.get(i).getGroupId();
                                        Intent intent = new Intent(SearchRunGroupActivity.this, RunGroupInfoActivity.class);
                                        intent.putExtra("runGroupId", s);
                                        startActivity(intent);
                                    }

                                }
                            });
                        } else {
                            ToastUtil.showShort(getApplicationContext(), responseMsg.getString("message"));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Hides the soft keyboard attached to the given field's window.
     */
    public void closeSoftKeboard(EditText edit) {//关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    @Override
    public void requestPermission(int requestCode, String permission,
                                  Runnable allowableRunnable,
                                  Runnable disallowableRunnable) {
        // A missing grant callback is rejected at once; a missing refusal callback is allowed and
        // simply not stored.
        if (allowableRunnable == null)
            throw new IllegalArgumentException("allowableRunnable == null");
        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null)
            disallowablePermissionRunnables.put(requestCode, disallowableRunnable);

        // Runtime permissions exist only from API 23 (M). Below that, and when the permission is
        // already granted, the grant callback runs at once. Otherwise the system dialog is shown
        // and the stored callbacks run later from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkResult = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }
    }
}
