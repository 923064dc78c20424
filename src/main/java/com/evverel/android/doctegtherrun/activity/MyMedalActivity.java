/*
 * Shows the logged-in user's medals in a pull-to-refresh list that loads from the server ten per
 * page. The lifecycle callbacks find the views and set the pull labels, then
 * dealLogicAfterInitView requests page 1. The page counter i and the list datas are shared by the
 * pull listener, the two background tasks and handler. Each reply reaches handler under code 1002,
 * which appends the parsed rows to datas and binds a new adapter. Pulling down resets i to 1 and
 * empties the list before reloading. Pulling up increments i and loads the next page.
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
import com.evverel.android.doctegtherrun.adapter.MedalAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Medal;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMedalActivity extends BaseActivity{
	private ImageView btn_back_common;
	private TextView tv_title_common,tv_more_common;
	/**
	 * A 1-based page number, sent as pageIndex. initData reads it when it runs, so the listener
	 * changes it before starting a task.
	 */
	private int  i = 1;
	private PullToRefreshListView pull_refresh_list_view;
	/**
	 * Holds the rows of every page loaded so far, in request order. The handler appends to it and
	 * a pull-down clears it.
	 */
	private List<Medal> datas = new ArrayList<Medal>();
	private MedalAdapter medalAdapter;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_medal);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		tv_more_common = (TextView) findViewById(R.id.tv_more_common);
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		pull_refresh_list_view = (PullToRefreshListView)findViewById(R.id.pull_refresh_list_view);
		// BOTH enables pulling in both directions. The refresh() call below sets the labels and
		// the listener for each direction.
		pull_refresh_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		refresh();
	}
	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("我的勋章");
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData(i);

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * The parameter shadows the field, so callers pass the page themselves. For example, after two
	 * pull-ups i is 3 and pageIndex is sent as "3".
	 */
	private void initData(int i) {
		// The progress dialog is shown only when a request is sent, because only the handler
		// closes it.
		if(NetUtil.isNetDeviceAvailable(MyMedalActivity.this)){
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", LoginReInfoSharedPrefHelper.getInstance(MyMedalActivity.this).getLoginReInfo(this).getUserId());
			map.put("pageIndex",""+i);
			map.put("pageSize","10");
			map.put("flag","2");
			// The code 1002 tags the reply so that handleMessage takes the matching case.
			NetUtil.executeHttpRequest(MyMedalActivity.this, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getUserPrizeByUserId.getOpt(), handler,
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
					// Only status 1 carries rows. Any other status keeps the current list and
					// shows the prompt instead.
					if(statusCode == 1){
						List<Medal> newsess = JSON.parseArray(response.getString("list"), Medal.class);
						datas.addAll(newsess);
						// A new adapter over the whole datas list is bound each time, so the list
						// shows every page appended so far.
						medalAdapter = new MedalAdapter(MyMedalActivity.this,datas);
						pull_refresh_list_view.setAdapter(medalAdapter);
					}else {
						showToast("亲，为了勋章快去加油跑步吧");
					}
					// This runs after both status branches and closes the dialog that initData
					// opened.
					dismissProgressDialog();
					break;
			}
		}

	};
	/**
	 * Sets the header and footer labels and installs the listener that drives paging.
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
		pull_refresh_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				i = 1;
				// Clearing the list first stops page 1 from being appended after the old rows.
				// Notifying the current adapter empties the visible list straight away.
				datas.clear();
				if (medalAdapter != null) {
					medalAdapter.notifyDataSetChanged();
				}
				new FinishRefresh().execute();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The counter is advanced before the task runs, so the task requests the next
				// page. For example, going from page 2, i becomes 3.
				i++;
				new FiniPullUpToRefresh().execute();
			}
		});
	}
	//上拉加载
	private class FiniPullUpToRefresh extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			// Waits two seconds off the UI thread, then sends the request for the current i.
			// onPostExecute ends the footer animation once initData has returned.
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
			// Uses the same delay as the pull-up task, but for the page-1 reload that the
			// pull-down sets up.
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
