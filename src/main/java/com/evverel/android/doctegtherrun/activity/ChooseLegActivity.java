/*
 * Lets the user pick one of up to four legs of an activity before going on to sign-up. initView
 * requests the period list for userId and activityId. mHandler stores the reply in periodInfoList
 * and shows as many of the four leg buttons as there are periods. Tapping a leg highlights it and
 * copies that period's id and name into legId and legName. The next button will not continue until
 * legId is set; it then starts MatchSignupActivity with request code 12, and onActivityResult
 * closes this screen when sign-up returns isOK equal to "1".
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.PeriodInfo;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseLegActivity extends BaseActivity {
	private ImageView iv_back;
	/**
	 * Both ids are filled in setContentLayout, from the stored login info and from the starting
	 * intent's activityId extra.
	 */
	private String userId;
	private String activityId;
	private TextView tv_leg_one,tv_leg_two,tv_leg_three,tv_leg_four;
	private TextView titleMiddle;
	private LinearLayout ll_next;
	/**
	 * Empty until a leg with a loaded period is tapped; ll_next treats the empty string as nothing
	 * chosen.
	 */
	private String legId = "";
	private String legName = "";
	/**
	 * Starts empty, so a tap before the reply arrives finds no entry and leaves legId unset; the
	 * parsed reply replaces the whole list.
	 */
	private List<PeriodInfo> periodInfoList = new ArrayList<>();
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choose_leg);
		userId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId();
		activityId = getIntent().getStringExtra("activityId");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_leg_one = (TextView) findViewById(R.id.tv_leg_one);
		tv_leg_two = (TextView) findViewById(R.id.tv_leg_two);
		tv_leg_three = (TextView) findViewById(R.id.tv_leg_three);
		tv_leg_four = (TextView) findViewById(R.id.tv_leg_four);
		titleMiddle = (TextView) findViewById(R.id.titleMiddle);
		ll_next = (LinearLayout) findViewById(R.id.ll_next);
		// The title comes from a static field of MatchDetailsActivity, so it shows whatever that
		// field holds when this screen opens.
		titleMiddle.setText(MatchDetailsActivity.activityName);
		iv_back.setOnClickListener(this);
		ll_next.setOnClickListener(this);
		Map<String, String> map = new HashMap<>();
		map.put("userId",userId);
		map.put("activityId",activityId);
		// 1053 is the what value that mHandler matches for this reply.
		NetUtil.executeHttpRequest(this, map, "https://app-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_COMPETITION_PERIODINFO.getOpt(), mHandler, 1053);
		tv_leg_one.setOnClickListener(this);
		tv_leg_two.setOnClickListener(this);
		tv_leg_three.setOnClickListener(this);
		tv_leg_four.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch(view.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_leg_one:
				// Each leg case gives its own button the pressed background and white text and
				// resets the other three to the normal background and blue text, so only the last
				// tapped leg looks selected.
				tv_leg_one.setBackgroundResource(R.drawable.leg_bg_press);
				tv_leg_one.setTextColor(0xffffffff);
				tv_leg_two.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_two.setTextColor(0xff418aff);
				tv_leg_three.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_three.setTextColor(0xff418aff);
				tv_leg_four.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_four.setTextColor(0xff418aff);
				// Each size guard stops a tap from reading past the loaded list; the leg's id and
				// name are taken from the same index as the button's position.
				if(periodInfoList.size()>0){
					legId = periodInfoList.get(0).getActivityPeriodId();
					legName = periodInfoList.get(0).getActivityPeriodName();
				}
				break;
			case R.id.tv_leg_two:
				tv_leg_one.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_one.setTextColor(0xff418aff);
				tv_leg_two.setBackgroundResource(R.drawable.leg_bg_press);
				tv_leg_two.setTextColor(0xffffffff);
				tv_leg_three.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_three.setTextColor(0xff418aff);
				tv_leg_four.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_four.setTextColor(0xff418aff);
				if(periodInfoList.size()>1){
					legId = periodInfoList.get(1).getActivityPeriodId();
					legName = periodInfoList.get(1).getActivityPeriodName();
				}
				break;
			case R.id.tv_leg_three:
				tv_leg_one.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_one.setTextColor(0xff418aff);
				tv_leg_two.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_two.setTextColor(0xff418aff);
				tv_leg_three.setBackgroundResource(R.drawable.leg_bg_press);
				tv_leg_three.setTextColor(0xffffffff);
				tv_leg_four.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_four.setTextColor(0xff418aff);
				// For example, tapping leg three before the reply arrives finds 0 > 2 false, so
				// legId keeps its earlier value while the button is already highlighted.
				if(periodInfoList.size()>2){
					legId = periodInfoList.get(2).getActivityPeriodId();
					legName = periodInfoList.get(2).getActivityPeriodName();
				}
				break;
			case R.id.tv_leg_four:
				tv_leg_one.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_one.setTextColor(0xff418aff);
				tv_leg_two.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_two.setTextColor(0xff418aff);
				tv_leg_three.setBackgroundResource(R.drawable.lhy_leg_bg);
				tv_leg_three.setTextColor(0xff418aff);
				tv_leg_four.setBackgroundResource(R.drawable.leg_bg_press);
				tv_leg_four.setTextColor(0xffffffff);
				if(periodInfoList.size()>3){
					legId = periodInfoList.get(3).getActivityPeriodId();
					legName = periodInfoList.get(3).getActivityPeriodName();
				}
				break;
			case R.id.ll_next:
				// The empty string marks that no leg was chosen; a toast asks the user to pick one
				// and nothing is started.
				if(legId.equals("")) {
					ToastUtil.showShort(getApplicationContext(), "请选择赛段信息");
				}else {
					Intent intent = new Intent(this, MatchSignupActivity.class);
					intent.putExtra("activityId", activityId);
					intent.putExtra("legId", legId);
					intent.putExtra("legName", legName);
					// Request code 12 is the one onActivityResult checks for.
					startActivityForResult(intent, 12);
				}
				break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1053:
					JSONObject  respose = (JSONObject) msg.obj;
					if (respose.getIntValue("statusCode") == 1) {
						// Expects data.periodInfo in the reply; an empty array leaves the previous
						// list and button labels untouched.
						JSONArray array = respose.getJSONObject("data").getJSONArray("periodInfo");
						if (array.size() > 0) {
							// Only sizes 1 to 4 change the buttons; with more than four periods
							// the list is stored but the buttons keep their current text and
							// visibility.
							periodInfoList = JSON.parseArray(array.toString(), PeriodInfo.class);
							if (periodInfoList.size() == 1) {
								tv_leg_one.setVisibility(View.VISIBLE);
								// Unused buttons are made INVISIBLE rather than GONE, so they keep
								// their space and the visible ones do not shift.
								tv_leg_two.setVisibility(View.INVISIBLE);
								tv_leg_three.setVisibility(View.INVISIBLE);
								tv_leg_four.setVisibility(View.INVISIBLE);
								tv_leg_one.setText(periodInfoList.get(0).getActivityPeriodName());
							} else if (periodInfoList.size() == 2) {
								tv_leg_one.setVisibility(View.VISIBLE);
								tv_leg_two.setVisibility(View.VISIBLE);
								tv_leg_three.setVisibility(View.INVISIBLE);
								tv_leg_four.setVisibility(View.INVISIBLE);
								tv_leg_one.setText(periodInfoList.get(0).getActivityPeriodName());
								tv_leg_two.setText(periodInfoList.get(1).getActivityPeriodName());
							} else if (periodInfoList.size() == 3) {
								tv_leg_one.setVisibility(View.VISIBLE);
								tv_leg_two.setVisibility(View.VISIBLE);
								tv_leg_three.setVisibility(View.VISIBLE);
								tv_leg_four.setVisibility(View.INVISIBLE);
								tv_leg_one.setText(periodInfoList.get(0).getActivityPeriodName());
								tv_leg_two.setText(periodInfoList.get(1).getActivityPeriodName());
								tv_leg_three.setText(periodInfoList.get(2).getActivityPeriodName());
							} else if (periodInfoList.size() == 4) {
								tv_leg_one.setVisibility(View.VISIBLE);
								tv_leg_two.setVisibility(View.VISIBLE);
								tv_leg_three.setVisibility(View.VISIBLE);
								tv_leg_four.setVisibility(View.VISIBLE);
								tv_leg_one.setText(periodInfoList.get(0).getActivityPeriodName());
								tv_leg_two.setText(periodInfoList.get(1).getActivityPeriodName());
								tv_leg_three.setText(periodInfoList.get(2).getActivityPeriodName());
								tv_leg_four.setText(periodInfoList.get(3).getActivityPeriodName());
							}
						}
					}
					break;
				default:
					break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("requestCode",""+requestCode);
		// Only request 12 with a returned intent is handled; a sign-up that returns no data leaves
		// this screen open.
		if (requestCode == 12 && data != null) {
			String isOK = data.getStringExtra("isOK");
			Log.e("isOK",isOK);
			Log.e("isOK",isOK);
			// When sign-up reports "1", this screen closes as well instead of being shown again.
			if(isOK.equals("1")){
				finish();
			}
		}
	}
}
