/*
 * Shows a match's picture and web page and puts the bottom button into one of three states taken
 * from the intent: registered (userJoinStatus "1"), closed (isOverdue) or open. The click handler
 * checks the same userJoinStatus, so a tap either opens the registration card or starts leg
 * selection; the closed state never reaches it. The static activityName is overwritten every time
 * this screen starts.
 */
package com.evverel.android.doctegtherrun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;

/**
 * 赛事详情: the match page (picture and web page) with the sign-up entry. Not signed up yet, it leads
 * into the sign-up flow (ChooseLegActivity → MatchSignupActivity → ConfrimSignupInfoActivity); signed
 * up, it opens the registration card.
 */
public class MatchDetailsActivity extends BaseActivity {
	/** The match name, the title of the sign-up screens that follow this one. */
	public static String activityName;

	private ImageView btn_back_common;
	private TextView tv_title_common;
	private ImageView iv_match_pic;
	private WebView webview;
	private TextView tv_signup;

	private String activityId;
	/**
	 * Compared with the string "1"; any other value, null included, counts as not registered.
	 */
	private String userJoinStatus;
	private boolean isOverdue;
	private String url;
	private String picUrl;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_match_details);
	}

	@Override
	public void dealLogicBeforeInitView() {
		activityName = getIntent().getStringExtra("activityName");
		activityId = getIntent().getStringExtra("activityId");
		userJoinStatus = getIntent().getStringExtra("userJoinStatus");
		isOverdue = getIntent().getBooleanExtra("isOverdue", false);
		url = getIntent().getStringExtra("url");
		picUrl = getIntent().getStringExtra("picUrl");
	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		iv_match_pic = (ImageView) findViewById(R.id.iv_match_pic);
		webview = (WebView) findViewById(R.id.webview);
		tv_signup = (TextView) findViewById(R.id.tv_signup);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		tv_signup.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText(activityName);
		Glide.with(this).load(picUrl).placeholder(R.drawable.icon_stub).into(iv_match_pic);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// 链接在本页面内打开
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (url != null && !url.equals("")) {
			webview.loadUrl(url);
		}
		// Registration is checked before the deadline, so a registered user sees the card button
		// even after sign-up has closed.
		if ("1".equals(userJoinStatus)) {
			tv_signup.setText("查看参赛卡");
		} else if (isOverdue) {
			tv_signup.setText("报名已截止");
			tv_signup.setBackgroundColor(getResources().getColor(R.color.bc_808080));
			// Disabled, so a tap on a closed match reaches no click handler.
			tv_signup.setEnabled(false);
		} else {
			tv_signup.setText("立即报名");
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.btn_back_common:
				finish();
				break;
			case R.id.tv_signup:
				if ("1".equals(userJoinStatus)) {
					// 已报名：查看参赛卡
					LineRegistrationCardActivity.isFromMatch = 1;
					Intent intent = new Intent(this, LineRegistrationCardActivity.class);
					intent.putExtra("activityId", activityId);
					startActivity(intent);
				} else {
					// 报名：先选择赛段
					Intent intent = new Intent(this, ChooseLegActivity.class);
					intent.putExtra("activityId", activityId);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first, as in the other web detail screens.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
