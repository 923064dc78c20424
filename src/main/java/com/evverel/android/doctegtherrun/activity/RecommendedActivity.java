/*
 * Shows up to five recommended medals for the logged-in user. The title bar back button closes the
 * screen, and the "我的勋章" button opens the user's own medal screen. The request is sent from
 * dealLogicAfterInitView only when the network is available, and the reply arrives in handler with
 * what = 1002. With no network nothing is requested and the list stays empty.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.RecommendedPlanAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ListMedal;
import com.evverel.android.doctegtherrun.been.Medal;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *推荐勋章页面
 * **/
public class RecommendedActivity extends BaseActivity{
	
	private TextView tv_title_common;
	private ImageView btn_back_common;
	private ListView list_online_competition;
	private LinearLayout ll_head;
	private RecommendedPlanAdapter medalListAdapter;
	private List<ListMedal> listMedals;
	private TextView tv_more_common;
	private String flag;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_recommended);
	}
	
	@Override
	public void dealLogicBeforeInitView() {
		flag = getIntent().getStringExtra("flag");
	}

	@Override
	public void initView() {
		tv_title_common = (TextView)findViewById(R.id.tv_title_common);
		btn_back_common = (ImageView)findViewById(R.id.btn_back_common);
		list_online_competition = (ListView)findViewById(R.id.list_online_competition);
		
		tv_more_common = (TextView)findViewById(R.id.tv_more_common);
	}
	

	@Override
	public void dealLogicAfterInitView() {
		initData();
		
		tv_title_common.setText("推荐勋章");
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		
		tv_more_common.setText("我的勋章");
		tv_more_common.setVisibility(View.VISIBLE);
		tv_more_common.setOnClickListener(this);
	}

	private void initData() {
		if (NetUtil.isNetDeviceAvailable(this)) {
			Map<String, String> params = new HashMap<String, String>();
			// The only request parameter is the user id taken from saved login info.
			params.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());			
			
			// Request code 1002 must match the case in handler below.
			NetUtil.executeHttpRequest(this, params,"https://www.api-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_recommendMedal.getOpt(), handler, 1002);
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back_common:	
			finish();
			break;
			case R.id.tv_more_common:
				Intent intent = new Intent(this, MyMedalctivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
	
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1002:
				JSONObject jsonObj = (JSONObject) msg.obj;
				// The list is filled only when statusCode is 1. Any other status leaves the list
				// as it was.
				if(jsonObj.getIntValue("statusCode") ==1){
					// The medals come from the reply's "list" field, which holds a JSON array
					// string.
					List<Medal> newsess= JSON.parseArray(jsonObj.getString("list"), Medal.class);					
					Collections.sort(newsess, new Comparator<Medal>() {						
						@Override
						public int compare(Medal o1, Medal o2) {
							return 0;
						}				
					});					
					// show at most the first five recommended medals
					medalListAdapter = new RecommendedPlanAdapter(RecommendedActivity.this, newsess.subList(0, Math.min(5, newsess.size())));
					// The adapter gets a subList view of the parsed list. The Math.min bound keeps
					// subList in range: for example, three medals give subList(0, 3) instead of
					// failing on index 5.
					list_online_competition.setAdapter(medalListAdapter);				
				}			
				// Runs for every 1002 reply, whatever its status.
				Utils.dismissProgressDialog();
				break;
			}
		}
	};
}
