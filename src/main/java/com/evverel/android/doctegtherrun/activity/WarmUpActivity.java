/*
 * Shows a warm-up list: initView binds the back button and a MyListView, then
 * dealLogicAfterInitView fills a list of integers and attaches a WarmAdapter to show it.
 */
package com.evverel.android.doctegtherrun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.WarmAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class WarmUpActivity extends BaseActivity {

	private TextView tv_title_common; // 标题
	private ImageView btn_back_common;// 返回按钮

	private MyListView list_warm;

	private int i = 1;

	private List<Integer> datas = new ArrayList<Integer>();
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_warm_up);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {

		btn_back_common = (ImageView) findViewById(R.id.btn_back_common); // 返回
		btn_back_common.setVisibility(View.VISIBLE);

		btn_back_common.setOnClickListener(this); // 返回

		list_warm = (MyListView) findViewById(R.id.list_warm);


	}

	/**
	 * Appends 0 through 6 to datas without clearing it first, so each call adds seven more
	 * entries; the loop's i hides the field i.
	 */
	private void initData(int index) {
		for (int i = 0; i < 7; i++) {
			datas.add(i);
		}
		// A fresh adapter is set on every call and reads the shared datas list.
		WarmAdapter adapter = new WarmAdapter(this, datas);
		list_warm.setAdapter(adapter);

	}

	@Override
	public void dealLogicAfterInitView() {
		initData(i);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.btn_back_common:
			finish();
			break;
		default:
			break;
		}
	}

}
