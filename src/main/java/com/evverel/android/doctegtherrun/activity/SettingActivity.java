/*
 * Reads the saved login to show its name and phone, and logs out only after the user confirms in a
 * dialog. Logout clears the run data and the saved login, calls softApplication.quit, then starts
 * NewLoginActivity.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;

/**
 * 设置: shows the signed-in account and logs out (clears the login and run data, closes every
 * screen and opens the login page, as SwitchAccountActivity does when switching).
 */
public class SettingActivity extends BaseActivity {
	private ImageView btn_back_common;
	private TextView tv_title_common;
	private TextView tv_account;
	private TextView tv_logout;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("设置");
		LoginReInfoBeenAll user = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this);
		// Both parts come from the saved login; a null field would appear as the text null in the
		// string.
		tv_account.setText("当前账号：" + user.getUserName() + "  " + user.getTelphone());
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.btn_back_common:
				finish();
				break;
			case R.id.tv_logout:
				// The Cancel button has a null listener, so it only closes the dialog; only the
				// positive button calls logout.
				new AlertDialog.Builder(this)
						.setMessage("确定退出登录吗？")
						.setNegativeButton("取消", null)
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								logout();
							}
						})
						.show();
				break;
			default:
				break;
		}
	}

	/** 退出登录 */
	private void logout() {
		// Both stores are cleared before the login screen is started.
		SharedPrefHelper.getInstance(this).clearRun();
		LoginReInfoSharedPrefHelper.getInstance(this).clearSharedPrefHelper();
		softApplication.quit(); //  退出应用
		startActivity(new Intent(this, NewLoginActivity.class));
	}
}
