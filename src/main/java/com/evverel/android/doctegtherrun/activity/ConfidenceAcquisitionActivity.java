/*
 * Combines the third-party profile with a nickname and phone number entered here, then either
 * hands off to VerificationCodeActivity or registers directly. The path next takes depends on the
 * phone extra. Without it, the number still needs code confirmation on the next screen. With it,
 * the number is locked in the field and sent to the server straight away, together with the Auth
 * uid and avatar url. The single handler case stores the returned user, starts NewMainActivity and
 * finishes every screen in NewLoginActivity.activities, this one included.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 信息认证: registers a new user after a WeChat/QQ sign-in (extra "data", an Auth) or a phone login
 * of an unknown number (extra "phone"). A phone number that a login code has already confirmed is
 * registered at once; one typed here is confirmed first by VerificationCodeActivity, which then
 * registers it. A registered user is saved and the main page opens.
 */
public class ConfidenceAcquisitionActivity extends BaseActivity {
	/** 图片显示配置 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.icon_stub)
			.showImageForEmptyUri(R.drawable.icon_stub)
			.showImageOnFail(R.drawable.icon_stub)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.build();

	private ImageView btn_back_common;
	private TextView tv_title_common;
	private ImageView iv_head;
	private EditText et_name;
	private EditText et_phone;
	private LinearLayout ll_next;
	/**
	 * Not null after dealLogicBeforeInitView: a phone-only login gets an empty Auth, so the
	 * getters and setters used later have an object to work on.
	 */
	private Auth auth;
	/** 已通过验证码登录确认过的手机号 */
	private String phone;

	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so every reply, whatever its code, closes the dialog.
			dismissProgressDialog();
			switch (msg.what) {
				case 1002:
					JSONObject res = (JSONObject) msg.obj;
					// data is parsed only on statusCode 1; any other status, or data that parses
					// to null, falls through to the message toast.
					LoginReInfoBeenAll data = res.getIntValue("statusCode") == 1
							? JSON.parseObject(res.getString("data"), LoginReInfoBeenAll.class) : null;
					if (data != null) {
						LoginReInfoSharedPrefHelper.getInstance(ConfidenceAcquisitionActivity.this).setLoginReInfo(data);
						startActivity(new Intent(ConfidenceAcquisitionActivity.this, NewMainActivity.class));
						for (Activity i : new ArrayList<>(NewLoginActivity.activities)) {
							i.finish();
						}
						finish();
					} else {
						showToast(res.getString("message"));
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_confidence_acquisition);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Registered so that the success step, here or on a later screen, finishes this screen
		// along with the rest of the login flow.
		NewLoginActivity.activities.add(this);
		auth = (Auth) getIntent().getSerializableExtra("data");
		if (auth == null) {
			auth = new Auth();
		}
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		ll_next = (LinearLayout) findViewById(R.id.ll_next);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		ll_next.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("信息认证");
		ImageLoader.getInstance().displayImage(auth.getIconurl(), iv_head, options);
		et_name.setText(auth.getName());
		// A confirmed number is shown read-only, so the number registered stays the one whose code
		// was checked; otherwise the field starts from the third-party profile's phone.
		if (!TextUtils.isEmpty(phone)) {
			et_phone.setText(phone);
			et_phone.setEnabled(false);
		} else {
			et_phone.setText(auth.getPhone());
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_back_common:
				finish();
				break;
			case R.id.ll_next:
				next();
				break;
			default:
				break;
		}
	}

	private void next() {
		String name = et_name.getText().toString().trim();
		String mPhone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入昵称");
			return;
		}
		if (!NewLoginActivity.isMobileNO(mPhone)) {
			showToast("请输入正确的手机号");
			return;
		}
		// The edited name and phone are written back into auth, which is the object
		// VerificationCodeActivity receives as data.
		auth.setName(name);
		auth.setPhone(mPhone);
		// Decided by the phone extra, not by the field: without the extra the typed number is
		// unconfirmed and goes to the code screen; with it the field was locked, so mPhone equals
		// that number.
		if (TextUtils.isEmpty(phone)) {
			// 手机号需先验证：验证码页面发送验证码并完成注册
			Intent intent = new Intent(this, VerificationCodeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", auth);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (NetUtil.isNetDeviceAvailable(this)) {
			showProgressDialog();
			Map<String, String> paramsMap = new TreeMap<>();
			// For a phone-only login, openId and path come from the Auth that
			// dealLogicBeforeInitView built empty.
			paramsMap.put("openId", auth.getUid());
			paramsMap.put("phone", mPhone);
			paramsMap.put("userName", name);
			paramsMap.put("path", auth.getIconurl());
			NetUtil.executeHttpRequest(this, paramsMap, "https://run-api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_USER_LOGIN.getOpt(), mHander, 1002);
		} else {
			showToast("请检查网络配置");
		}
	}
}
