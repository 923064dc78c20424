/*
 * Lists the user's own races in a pull-to-refresh list, ten per page. initView wires the pull
 * listener that drives paging, and dealLogicAfterInitView requests page 1. Background tasks
 * request further pages after a delay. Replies come back to handler under code 1002: a reply with
 * status 1 has its rows appended to datas and a new adapter bound, and any other reply leaves the
 * list unchanged. The page counter i and the list datas are shared by the listener, the tasks and
 * the handler.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.MathsAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.MyActivity;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRaceActivity extends BaseActivity{
	private TextView tv_title_common;
	private ImageView btn_back_common;
	/**
	 * A 1-based page number, sent as page. initData reads it when it runs, so the listener updates
	 * it before starting a task.
	 */
	private int  i = 1;
	private MathsAdapter mathsAdapter;
	private PullToRefreshListView pull_refresh_list_view;
	/**
	 * Holds all rows loaded since the last pull-down. A pull-down swaps in a fresh list rather
	 * than clearing this one.
	 */
	private List<MyActivity> datas = new ArrayList<MyActivity>();
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_race);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		btn_back_common.setVisibility(View.VISIBLE);
		// The activity itself receives this click, which is routed to onClickEvent.
		btn_back_common.setOnClickListener(this);
		pull_refresh_list_view = (PullToRefreshListView)findViewById(R.id.pull_refresh_list_view);
		// BOTH enables pull in both directions. The listener below starts the matching task, and
		// refresh() only sets the labels.
		pull_refresh_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 replaces the rows instead of being appended after them.
				i = 1;
				// The next successful reply builds its adapter over this new list, and the old
				// rows disappear from the screen at that point.
				datas = new ArrayList<MyActivity>();
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter is incremented before the task runs, so the task asks for the next
				// page. From page 1, the first pull-up requests page 2.
				i++;
				new FiniPullUpToRefresh().execute();
			}
		});
	}
	/**
	 * Sets the text of the header and footer pull labels only.
	 */
	public void refresh(){
		ILoadingLayout startLabels = pull_refresh_list_view.getLoadingLayoutProxy(true, false);

		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = pull_refresh_list_view
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
	}
	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("我的赛事");
		initData(i);
	}
	/**
	 * The parameter shadows the field. When no network is available nothing is sent, so the list
	 * stays as it is.
	 */
	private void initData(int i){
		if(NetUtil.isNetDeviceAvailable(MyRaceActivity.this)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", LoginReInfoSharedPrefHelper.getInstance(MyRaceActivity.this).getLoginReInfo(this).getUserId());
			map.put("page",""+i);
			map.put("pagesize","10");
			// The code 1002 matches the case that handleMessage handles.
			NetUtil.executeHttpRequest(MyRaceActivity.this, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_MY_activity.getOpt(), handler,
					1002);
		}

	}
	//服务器交互
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1002:
					JSONObject response = (JSONObject) msg.obj;
					int statusCode = response.getIntValue("statusCode");
					// Any status other than 1 is ignored without a message to the user.
					if(statusCode == 1){
						List<MyActivity> newsess = JSON.parseArray(response.getString("list"), MyActivity.class);
						datas.addAll(newsess);
						// Binding a new adapter over the full datas list each time shows every
						// page loaded so far.
						mathsAdapter = new MathsAdapter(MyRaceActivity.this,datas);
						pull_refresh_list_view.setAdapter(mathsAdapter);
					}
					break;
			}
		}

	};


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
	//上拉加载
	private class FiniPullUpToRefresh extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			// Sleeps two seconds on the background thread, then requests page i. onPostExecute
			// then stops the pull animation.
			try {
				Thread.sleep(2000);
				initData(i);          //加载下一页
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pull_refresh_list_view.onRefreshComplete();
		}
	}

	//下拉刷新
	private class FinishRefresh extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			// Does the same as the pull-up task, for the page-1 reload into the fresh list.
			try {
				Thread.sleep(2000);
				initData(i);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pull_refresh_list_view.onRefreshComplete();
		}
	}
}
