/*
 * Loads the challenges for the stored user with one request in dealLogicAfterInitView, asking for
 * page 1 with up to 50 entries. On each accepted reply the handler replaces the list contents and
 * sets a new adapter. The same list serves item clicks: the activity id of the tapped challenge's
 * first group is read from it and passed to TuanRankDetailActivity. After every reply, failed ones
 * included, the empty-state text is shown if the list is empty.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.ChallengeActivitiesNewAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ChallengeActivities;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挑战赛: every group challenge the user's run groups take part in, each with its leading groups.
 * A tap opens the group ranking of that challenge.
 */
public class ChallengeActivitiesActivity extends BaseActivity {
	private ImageView btn_back_common;
	private TextView tv_title_common;
	private ListView lv_challenge;
	private TextView tv_no_data;
	/**
	 * Shared by the handler, which fills it, and the item click listener, which reads the tapped
	 * position from it.
	 */
	private List<ChallengeActivities> challengeActivities = new ArrayList<>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1045:
					JSONObject response = (JSONObject) msg.obj;
					// A reply is accepted only when success is true, statusCode is the string "1"
					// and data is an array; otherwise the previous list stays as it was.
					if (response.getBooleanValue("success") && "1".equals(response.getString("statusCode"))
							&& response.getJSONArray("data") != null) {
						challengeActivities.clear();
						challengeActivities.addAll(JSON.parseArray(response.getString("data"), ChallengeActivities.class));
						lv_challenge.setAdapter(new ChallengeActivitiesNewAdapter(ChallengeActivitiesActivity.this, challengeActivities));
					}
					// Runs for every reply, so a failed first load shows the no-data text while a
					// failed reload keeps earlier rows visible.
					tv_no_data.setVisibility(challengeActivities.isEmpty() ? View.VISIBLE : View.GONE);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_challenge_activities);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		lv_challenge = (ListView) findViewById(R.id.lv_challenge);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		lv_challenge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入团排行详情
				Intent intent = new Intent(ChallengeActivitiesActivity.this, TuanRankDetailActivity.class);
				// The ranking screen receives the activityId of the first group in the tapped
				// challenge, under the key tuanActivityId.
				intent.putExtra("tuanActivityId", challengeActivities.get(position).getGroupList().get(0).getActivityId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("挑战赛");
		if (NetUtil.isNetDeviceAvailable(this)) {
			Map<String, String> map = new HashMap<>();
			// The user id comes from the login info saved at sign-in.
			map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
			map.put("pageIndex", "1");
			map.put("pageSize", "50");
			NetUtil.executeHttpRequest(this, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_CHALLENGE_ACTIVITIES.getOpt(), handler, 1045);
		} else {
			showToast("请检查网络配置");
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
}
