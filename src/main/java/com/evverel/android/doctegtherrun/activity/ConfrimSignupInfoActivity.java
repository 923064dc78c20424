/*
 * Shows the race signup details that the previous screen passed in as Intent extras, and lets the
 * user go back to edit them or submit them. On confirm, every field goes into a map and is posted
 * to the offline-competition join endpoint. The response comes back through mHandler under the
 * same what code, 1046. On a statusCode of 1, the handler returns a result with isOK "1", parses
 * the reply into a SignupResult and opens LineRegistrationCardActivity with it. Any other status
 * only shows the server message. The screen finishes in both cases.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.SignupResult;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

public class ConfrimSignupInfoActivity extends BaseActivity {


    private TextView titleMiddle;
    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_leg_name;
    private TextView tv_sex;
    private TextView tv_person_id;
    private TextView tv_runer_phone;
    private TextView tv_minzu;
    private TextView tv_blood_type;
    private TextView tv_address;
    private TextView tv_emergency_contact;
    private TextView tv_emergency_contact_number;
    private TextView tv_clothes_size;
    private TextView tv_daily_speed;
    private TextView tv_is_illness;
    private TextView tv_update_info;
    private TextView tv_confirm;
    private String name;
    private String sex;
    private String idCard;
    private String telphone;
    private String nation;
    private String bloodType;
    private String address;
    private String emergentName;
    private String emergentTelphone;
    private String clothesSize;
    private String speed;
    private String heartDisease;
    private String userId;
    private String activityId;
    private String activityName;
    private String email;
    private SignupResult signupResult;
    private String legName;
    private String legId;
    private String activityPeriodName;
    private String numberCard;

    /**
     * Created while the activity is constructed, so it binds to the main thread's looper.
     * handleMessage therefore runs on the UI thread and may touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Matches the what code passed to NetUtil.executeHttpRequest in onClickEvent. The
                // loading dialog shown there is dismissed here before the response is read.
                case 1046:
                    LoadDialog.dismiss(ConfrimSignupInfoActivity.this);
                    JSONObject respose = (JSONObject) msg.obj;
                    if (respose.getIntValue("statusCode") == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("isOK", "1");
                        // Result code 1 with isOK "1" is set before finish() so the calling screen
                        // can see that the signup went through. On failure no result is set, so
                        // the caller gets the default canceled result.
                        setResult(1,intent);
                        signupResult = JSON.parseObject(respose.getString("data"), SignupResult.class);
                        // This static flag is assigned before startActivity, so it is already in
                        // place when the card screen starts.
                        LineRegistrationCardActivity.isFromMatch = 2;
                        Intent intent1 = new Intent(ConfrimSignupInfoActivity.this, LineRegistrationCardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("signupResult", signupResult);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    } else {
                        ToastUtil.showShort(getApplicationContext(), respose.getString("message"));
                    }
                    // Runs on both branches, so a rejected signup also closes this screen after
                    // the toast.
                    finish();
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_confrim_signupinfo);

        // All values are read once, here, before initView copies them into the text views. A
        // missing extra leaves its field null.
        userId = getIntent().getStringExtra("userId");
        activityId = getIntent().getStringExtra("activityId");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        idCard = getIntent().getStringExtra("idCard");
        telphone = getIntent().getStringExtra("telphone");
        nation = getIntent().getStringExtra("nation");
        bloodType = getIntent().getStringExtra("bloodType");
        address = getIntent().getStringExtra("address");
        emergentName = getIntent().getStringExtra("emergentName");
        emergentTelphone = getIntent().getStringExtra("emergentTelphone");
        clothesSize = getIntent().getStringExtra("clothesSize");
        speed = getIntent().getStringExtra("speed");
        heartDisease = getIntent().getStringExtra("heartDisease");
        heartDisease = getIntent().getStringExtra("heartDisease");
        legName = getIntent().getStringExtra("legName");
        legId = getIntent().getStringExtra("legId");

    }


    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        titleMiddle = (TextView) findViewById(R.id.titleMiddle);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_leg_name = (TextView) findViewById(R.id.tv_leg_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_person_id = (TextView) findViewById(R.id.tv_person_id);
        tv_runer_phone = (TextView) findViewById(R.id.tv_runer_phone);
        tv_minzu = (TextView) findViewById(R.id.tv_minzu);
        tv_blood_type = (TextView) findViewById(R.id.tv_blood_type);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_emergency_contact = (TextView) findViewById(R.id.tv_emergency_contact);
        tv_emergency_contact_number = (TextView) findViewById(R.id.tv_emergency_contact_number);
        tv_clothes_size = (TextView) findViewById(R.id.tv_clothes_size);
        tv_daily_speed = (TextView) findViewById(R.id.tv_daily_speed);
        tv_is_illness = (TextView) findViewById(R.id.tv_is_illness);
        tv_update_info = (TextView) findViewById(R.id.tv_update_info);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // The title comes from a static field on MatchDetailsActivity rather than from this
        // Intent. It shows whatever that field holds when this screen is built.
        titleMiddle.setText(MatchDetailsActivity.activityName);
        iv_back.setOnClickListener(this);
        tv_update_info.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_leg_name.setText(legName);
        tv_name.setText(name);
        tv_sex.setText(sex);
        tv_person_id.setText(idCard);
        tv_runer_phone.setText(telphone);
        tv_minzu.setText(nation);
        tv_blood_type.setText(bloodType);
        tv_address.setText(address);
        tv_emergency_contact.setText(emergentName);
        tv_emergency_contact_number.setText(emergentTelphone);
        tv_clothes_size.setText(clothesSize);
        tv_daily_speed.setText(speed);
        // The caller must pass heartDisease, because a null value would throw here. "1" shows 有
        // and any other value shows 无.
        if (heartDisease.equals("1")) {
            tv_is_illness.setText("有");
        } else {
            tv_is_illness.setText("无");
        }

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
            // Only closes the screen and sets no result, handing the user back to the previous
            // form with its entries.
            case R.id.tv_update_info:
                finish();
                break;
            case R.id.tv_confirm: //确认
                // A TreeMap keeps the parameters sorted by key name, for example activityId before
                // address before bloodType.
                Map<String, String> map = new TreeMap<String, String>();

                map.put("userId", userId);
                map.put("activityId", activityId);
                map.put("name", name);
                map.put("sex", sex);
                map.put("idCard", idCard);
                map.put("telphone", telphone);
                map.put("nation", nation);
                map.put("bloodType", bloodType);
                map.put("address", address);
                map.put("emergentName", emergentName);
                map.put("emergentTelphone", emergentTelphone);
                map.put("clothesSize", clothesSize);
                map.put("speed", speed);
                map.put("heartDisease", heartDisease);
                // The leg values travel under different server names: legName is sent as
                // activityPeriodName, and legId as competitionPeriodId.
                map.put("activityPeriodName", legName);
                map.put("competitionPeriodId", legId);
                NetUtil.executeHttpRequest(this, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_JOIN_OFFLINE_COMPETITION.getOpt(), mHandler, 1046);
                // The dialog is shown right after the request is issued and stays up until the
                // 1046 message arrives in mHandler.
                LoadDialog.show(this, "提交中");

                break;
        }
    }
}
