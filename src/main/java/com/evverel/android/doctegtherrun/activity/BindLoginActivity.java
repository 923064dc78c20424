/*
 * Links a third-party sign-in to an existing phone account through two server calls, both answered
 * by one Handler. getCode asks for an SMS code and, once the server confirms it, starts a
 * 60-second countdown that runs on the same Handler through runnable. login sends the phone number
 * and code. Only when that reply has statusCode 1 and the Auth carries a uid does the handler call
 * bind, and bind's reply completes the flow through loginDone. FLAG is shared by the countdown and
 * the click handler, so no second code request can start while a countdown runs.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Auth;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 绑定已有账号: after a WeChat/QQ sign-in (extra "data", an Auth; extra "flag" true for QQ) the user
 * logs in to an existing account with phone and code, the sign-in is bound to that account, and the
 * user is saved and the main page opens.
 */
public class BindLoginActivity extends BaseActivity {
	private ImageView btn_back_common;
	private TextView tv_title_common;
	private EditText edt_phone;
	private EditText edt_phone_code;
	private Button btn_get_code;
	private Button btn_bind;
	private Auth auth;
	private boolean flag;
	/**
	 * Seconds left on the resend countdown; it counts from 60 to 0 and is reset to 60 for the next
	 * request.
	 */
	private int timeNum = 60;
	/**
	 * True while a code may be requested; cleared when a code is sent and set again when the
	 * countdown reaches zero.
	 */
	private boolean FLAG = true;

	/**
	 * Receives every network reply of this screen on the main thread, told apart by the what code
	 * given to NetUtil.executeHttpRequest; msg.obj is cast to the reply's JSONObject.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0://验证码
					dismissProgressDialog();
					JSONObject res0 = (JSONObject) msg.obj;
					if (res0.getBooleanValue("success")) {
						FLAG = false;
						// The countdown starts only after the server confirms the code was sent,
						// so a failed request leaves the button usable.
						mHander.postDelayed(runnable, 1000);
					} else {
						showToast(res0.getString("message"));
					}
					break;
				case 1002://手机号登录
					JSONObject res = (JSONObject) msg.obj;
					// Any statusCode other than 1 ends the flow here; on the bind path the
					// progress dialog stays open, because bind sends a second request without
					// showing it again.
					if (res.getIntValue("statusCode") != 1) {
						dismissProgressDialog();
						showToast(res.getString("message"));
					} else if (auth != null && !TextUtils.isEmpty(auth.getUid())) {
						bind();
					} else {
						dismissProgressDialog();
						loginDone(res);
					}
					break;
				case 1003://绑定
					dismissProgressDialog();
					JSONObject res3 = (JSONObject) msg.obj;
					if (res3.getIntValue("statusCode") == 1) {
						loginDone(res3);
					} else {
						showToast(res3.getString("message"));
					}
					break;
				default:
					dismissProgressDialog();
					break;
			}
		}
	};

	/**
	 * Runs once a second: each run reposts itself and shows the remaining seconds before
	 * decrementing, so the label reads 60S down to 1S, and the 61st run shows 重发 and allows
	 * requests again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (timeNum == 0) {
				btn_get_code.setText("重发");
				FLAG = true;
				// Drops any tick still queued, so the countdown cannot go on after the reset.
				mHander.removeCallbacks(runnable);
				timeNum = 60;
			} else {
				mHander.postDelayed(this, 1000);
				btn_get_code.setText(timeNum + "S");
				timeNum--;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_bind_login);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Registered so that the final success step can finish every screen of the login flow
		// together.
		NewLoginActivity.activities.add(this);
		auth = (Auth) getIntent().getSerializableExtra("data");
		// True means QQ; it sets both the title and the type that bind sends.
		flag = getIntent().getBooleanExtra("flag", false);
	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_phone_code = (EditText) findViewById(R.id.edt_phone_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		btn_bind.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText(flag ? "绑定QQ" : "绑定微信");
		edt_phone.setText(getIntent().getStringExtra("phone"));
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_back_common:
				finish();
				break;
			case R.id.btn_get_code:
				// Taps are ignored while a countdown is running.
				if (FLAG) {
					getCode();
				}
				break;
			case R.id.btn_bind:
				login();
				break;
			default:
				break;
		}
	}

	private void getCode() {
		String mPhoneNum = edt_phone.getText().toString().trim();
		if (!NewLoginActivity.isMobileNO(mPhoneNum)) {
			showToast("请输入正确的手机号");
		} else if (NetUtil.isNetDeviceAvailable(this)) {
			showProgressDialog();
			Map<String, String> map = new TreeMap<>();
			map.put("phone", mPhoneNum);
			NetUtil.executeHttpRequest(this, map, "https://www.app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getUserCode.getOpt(), mHander, 0);
		} else {
			showToast("请检查网络配置");
		}
	}

	/** 先用手机号和验证码登录已有账号 */
	private void login() {
		String mPhoneNum = edt_phone.getText().toString().trim();
		String mPhoneCode = edt_phone_code.getText().toString().trim();
		if (mPhoneNum.length() != 11) {
			showToast("手机号不正确");
		} else if (TextUtils.isEmpty(mPhoneCode)) {
			showToast("验证码不能为空");
		} else if (NetUtil.isNetDeviceAvailable(this)) {
			showProgressDialog();
			Map<String, String> map = new TreeMap<>();
			map.put("phone", mPhoneNum);
			map.put("code", mPhoneCode);
			NetUtil.executeHttpRequest(this, map, "https://www.app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_userLoginByPhone.getOpt(), mHander, 1002);
		} else {
			showToast("请检查网络配置");
		}
	}

	/** 再把微信/QQ绑定到该账号 */
	private void bind() {
		Map<String, String> map = new TreeMap<>();
		map.put("phone", edt_phone.getText().toString().trim());
		// The third-party uid goes out as appId with flag 1, on the same endpoint as the phone
		// login but with what code 1003, so its reply takes the bind branch of the handler.
		map.put("appId", auth.getUid());
		map.put("type", flag ? "qq" : "weixin");
		map.put("flag", "1");
		NetUtil.executeHttpRequest(this, map, "https://www.app.example/yqp/rest/" + ServerInterfaceDefinition.OPT_userLoginByPhone.getOpt(), mHander, 1003);
	}

	private void loginDone(JSONObject response) {
		// The data field of the reply is stored as the signed-in user before the main screen
		// starts.
		LoginReInfoBeenAll been = JSON.parseObject(response.getString("data"), LoginReInfoBeenAll.class);
		LoginReInfoSharedPrefHelper.getInstance(this).setLoginReInfo(been);
		startActivity(new Intent(this, NewMainActivity.class));
		// Loops over a copy, so the loop is unaffected if the shared list changes while screens
		// finish.
		for (Activity i : new ArrayList<>(NewLoginActivity.activities)) {
			i.finish();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that no tick touches the button after the screen is gone.
		mHander.removeCallbacks(runnable);
		super.onDestroy();
	}
}
