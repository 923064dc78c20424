/*
 * Reads the phone's contacts, sends them to the server with a run group id, and shows the reply as
 * two lists: contacts who use the app and contacts who don't. The group id comes from the
 * launching Intent before the views are bound. Two READ_CONTACTS permission requests then run in
 * order. The first grant callback reads the contacts into list and json. The second posts json
 * with code 1002, and mHandler turns the reply into one adapter per list. The second request reads
 * json, so it expects the first grant callback to have run already.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.IsNoUserAdapter;
import com.evverel.android.doctegtherrun.adapter.UserAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.AppUser;
import com.evverel.android.doctegtherrun.been.ContactsInfo;
import com.evverel.android.doctegtherrun.been.NotAppUser;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.GetPhoneNumberFromMobile;
import com.evverel.android.doctegtherrun.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailActivity extends BaseActivity {

    private TextView tv_title_common;
    private ImageView btn_back_common;
    /**
     * Replaced as a whole by the contact reader's result; the empty list only stands until the
     * permission is granted.
     */
    private List<ContactsInfo> list = new ArrayList<>();
    private MyListView list_view_user;
    private MyListView list_view_is_no_user;
    public static final int CONTACTS_REQ_CODE = 10;
    private GetPhoneNumberFromMobile getPhoneNumberFromMobile;
    private Button btn_get;
    private UserAdapter userAdapter;
    private IsNoUserAdapter isNoUserAdapter;
    /**
     * The contacts list as a fastjson string, sent as the "userPhones" parameter.
     */
    private String json;
    /**
     * Sent to the server with the contacts and also handed to UserAdapter.
     */
    private String runGroupId;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mail);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // If the extra is absent this stays null and null is what goes into the request map.
        runGroupId = getIntent().getStringExtra("runGroupId");
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setVisibility(View.VISIBLE);
        // The activity itself is the listener, so the click arrives in onClickEvent below.
        btn_back_common.setOnClickListener(this);
        getPhoneNumberFromMobile = new GetPhoneNumberFromMobile();
        list_view_user = findViewById(R.id.list_view_user);
        list_view_is_no_user = findViewById(R.id.list_view_is_no_user);


    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("通讯录");
        // The first runnable runs when READ_CONTACTS is granted and the second when it is refused,
        // which only shows a toast.
        requestPermission(6, Manifest.permission.READ_CONTACTS, new Runnable() {
                    @Override
                    public void run() {
                        // Fills list and json, which the second permission callback needs before
                        // it can build its request.
                        list = getPhoneNumberFromMobile.getPhoneNumberFromMobile(MailActivity.this);
                        json = JSON.toJSONString(list);
                        Log.e("nadaole", "nadaole");
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(MailActivity.this, R.string.setPtession);
                    }
                });
        // Same permission and request code as above; this grant callback does the network call.
        requestPermission(6, Manifest.permission.READ_CONTACTS, new Runnable() {
                    @Override
                    public void run() {
                        // With no network no request is made, and both lists stay without adapters
                        // and without any message.
                        if (NetUtil.isNetDeviceAvailable(MailActivity.this)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("userPhones", json);
                            map.put("runGroupId", runGroupId);
                            // The reply is posted to mHandler with what set to 1002, which is the
                            // only case handleMessage handles.
                            NetUtil.executeHttpRequest
                                    (MailActivity.this,
                                            map,
                                            "https://www.app-server.example/yqp/rest/" +
                                                    ServerInterfaceDefinition.OPT_is_Friend.getOpt(),
                                            mHandler,
                                            1002);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(MailActivity.this, R.string.setPtession);
                    }
                });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }
    }


    /**
     * Built without a Looper argument, so it binds to the thread creating the activity and sets
     * adapters there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    JSONObject response = (JSONObject) msg.obj;
                    // Any statusCode other than 1 is ignored and the lists stay empty.
                    if (response.getIntValue("statusCode") == 1) {
                        String data = response.getString("data");
                        // The "data" field is itself a JSON string, so it is parsed a second time
                        // to reach the two user arrays.
                        JSONObject jsonObject = JSON.parseObject(data);
                        // Each array is optional: a missing key just leaves that list view without
                        // an adapter.
                        if (jsonObject.getString("appUser") != null) {
                            List<AppUser> appUsers = JSON.parseArray(jsonObject.getString("appUser"), AppUser.class);
                            // The run group id is passed on so the adapter has it for the selected
                            // group.
                            userAdapter = new UserAdapter(MailActivity.this, appUsers, runGroupId);
                            list_view_user.setAdapter(userAdapter);
                        }
                        if (jsonObject.getString("notAppUser") != null) {
                            List<NotAppUser> notAppUsers = JSON.parseArray(jsonObject.getString("notAppUser"), NotAppUser.class);
                            isNoUserAdapter = new IsNoUserAdapter(MailActivity.this, notAppUsers);
                            list_view_is_no_user.setAdapter(isNoUserAdapter);
                        }
                    }
                    break;
            }
        }
    };
}
