/*
 * Renders a challenge passed in as a serialized ThreeMatch: its date range, its description, the
 * last reached station and each route station marked as reached or not. All of it is done once in
 * dealLogicAfterInitView, with no network request.
 */
package com.evverel.android.doctegtherrun.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.ThreeMatch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 挑战赛详情: the challenge handed over as extra "challengeMatch" (time, description, the stations
 * of the route, which of them are reached and the current one).
 */
public class ChallengeDetailActivity extends BaseActivity {
	private ImageView btn_back_common;
	private TextView tv_title_common;
	private TextView tv_challenge_time;
	private TextView tv_challenge_describe;
	private TextView tv_now_address;
	private ListView lv_points;
	private ThreeMatch challengeMatch;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_challenge_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Read before the views exist; dealLogicAfterInitView uses it without a null check, so the
		// caller has to supply this extra.
		challengeMatch = (ThreeMatch) getIntent().getSerializableExtra("challengeMatch");
	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		tv_challenge_time = (TextView) findViewById(R.id.tv_challenge_time);
		tv_challenge_describe = (TextView) findViewById(R.id.tv_challenge_describe);
		tv_now_address = (TextView) findViewById(R.id.tv_now_address);
		lv_points = (ListView) findViewById(R.id.lv_points);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("挑战赛详情");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The date line is set only when both ends are present; otherwise the layout's own text
		// stays.
		if (challengeMatch.getChallengeActivityStartTime() != null && challengeMatch.getChallengeActivityStopTime() != null) {
			tv_challenge_time.setText("活动时间：" + format.format(challengeMatch.getChallengeActivityStartTime())
					+ "至" + format.format(challengeMatch.getChallengeActivityStopTime()));
		}
		tv_challenge_describe.setText(challengeMatch.getChallengeActivityDescripe());
		List<String> totalPoint = challengeMatch.getChallengeTotalPoint();
		List<String> currentPoint = challengeMatch.getChallengeCurrentPoint();
		// The last entry of the reached list is taken as the current position; an empty list
		// leaves the label unchanged.
		if (currentPoint.size() > 0) {
			tv_now_address.setText("当前位置：" + currentPoint.get(currentPoint.size() - 1));
		}
		// 已到达的站点标记出来
		List<String> rows = new ArrayList<>();
		// A station counts as reached when the same string appears in the current list; for
		// example total [A, B, C] and current [A, B] give A（已到达）, B（已到达）, C（未到达）, in the order of
		// the total list.
		for (String point : totalPoint) {
			rows.add(point + (currentPoint.contains(point) ? "（已到达）" : "（未到达）"));
		}
		lv_points.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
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
