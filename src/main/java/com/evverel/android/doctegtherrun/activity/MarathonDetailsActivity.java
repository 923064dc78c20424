/*
 * Hosts one web page in a WebView with JavaScript and DOM storage enabled. Link navigation stays
 * inside the view, and the back key steps through the page history before the screen is left.
 */
package com.evverel.android.doctegtherrun.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;

/**
 * 马拉松详情: the marathon's web page (extra "url"), titled with its name (extra "marathonName").
 */
public class MarathonDetailsActivity extends BaseActivity {
	private ImageView btn_back_common;
	private TextView tv_title_common;
	private WebView webview;
	private String url;
	private String marathonName;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_marathon_details);
	}

	@Override
	public void dealLogicBeforeInitView() {
		url = getIntent().getStringExtra("url");
		marathonName = getIntent().getStringExtra("marathonName");
	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		webview = (WebView) findViewById(R.id.webview);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText(marathonName);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// 链接在本页面内打开
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps the navigation in this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// With no url extra, or an empty one, the page stays blank and only the title shows.
		if (url != null && !url.equals("")) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.btn_back_common:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key first walks the WebView history and closes the screen only at its first
		// page, while the header back button finishes at once.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
