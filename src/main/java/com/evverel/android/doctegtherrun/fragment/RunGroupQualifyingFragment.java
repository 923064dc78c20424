/*
 * Lists the first page of up to three challenge activities for the signed-in user and opens a rank
 * detail screen for a tapped entry. The request is sent once from onCreateView. Its JSON reply
 * reaches mHandler as code 1045, which fills the adapter and switches between the list and the
 * no-data panel. Tapping ll_go_run_group asks for coarse location first: requestPermission stores
 * the granted and denied callbacks by request code, so the permission result callback can run them
 * later.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.MyRunGroupActivity;
import com.evverel.android.doctegtherrun.activity.TuanRankDetailActivity;
import com.evverel.android.doctegtherrun.adapter.GroupQualifyingAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ChallengeActivities;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*  跑团赛 */
public class RunGroupQualifyingFragment extends Fragment implements View.OnClickListener {
	private View mView;
	private Context context;
	private Activity activity;
	/**
	 * Holds the latest parsed reply; allChallengeActivities is the list the adapter reads and that
	 * item clicks index into.
	 */
	private List<ChallengeActivities> ChallengeActivities = new ArrayList<>();
	private List<ChallengeActivities> allChallengeActivities = new ArrayList<>();
	private MyListView list_online_competition;
	private GroupQualifyingAdapter groupQualifyingAdapter;
	private RelativeLayout rl_no_data;
	private LinearLayout ll_go_run_group;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1045:
					JSONObject resultMore = (JSONObject) msg.obj;
					// success must be true and statusCode must be the string "1", otherwise the
					// no-data panel is shown; a successful reply with an empty array changes
					// nothing and leaves the views as inflated.
					if (resultMore.getBoolean("success").equals(true) && resultMore.getString("statusCode").equals("1")) {
						JSONArray array = new JSONArray(resultMore.getJSONArray("data"));
						if (array.size() > 0) {
							rl_no_data.setVisibility(View.GONE);
							ll_go_run_group.setVisibility(View.VISIBLE);
							ChallengeActivities = new ArrayList<>();//创建一个集合准备添加数据
							ChallengeActivities = JSON.parseArray(array.toString(), com.evverel.android.doctegtherrun.been.ChallengeActivities.class);
							allChallengeActivities.clear();
							// The adapter's list is cleared and refilled, so click positions index
							// into the newest reply.
							allChallengeActivities.addAll(ChallengeActivities);
							// 加载数据到适配器
							groupQualifyingAdapter = new GroupQualifyingAdapter(activity, allChallengeActivities);
							list_online_competition.setAdapter(groupQualifyingAdapter);

						}
					} else {
						rl_no_data.setVisibility(View.VISIBLE);
						ll_go_run_group.setVisibility(View.GONE);
					}

					break;

			}
		}
	};
	//存储权限的与对应的Runnable
	// key:访问权限的方法请求码   value:权限允许回调
	private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
	// key:访问权限的方法请求码   value:权限不允许回调
	private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		context = getActivity();
		// The view and its request are created once per fragment instance; later calls only detach
		// the cached view from its old parent so it can be returned again.
		if (mView == null) {
			activity = getActivity();
			mView = activity.getLayoutInflater().inflate(R.layout.fragment_run_group_qualifying, null);
			initView();
			initData();
		} else {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		return mView;
	}

	private void initData() {
		// A TreeMap keeps the parameters in key order; pageIndex 1 with pageSize 3 asks for the
		// first three entries only.
		Map<String, String> map = new TreeMap<>();
		map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
		map.put("pageIndex", "1");
		map.put("pageSize", "3");
		NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_CHALLENGE_ACTIVITIES.getOpt(), mHandler, 1045);
	}


	private void initView() {
		list_online_competition = (MyListView) mView.findViewById(R.id.list_online_competition);
		rl_no_data = (RelativeLayout) mView.findViewById(R.id.rl_no_data);
		ll_go_run_group = (LinearLayout) mView.findViewById(R.id.ll_go_run_group);
		ll_go_run_group.setOnClickListener(this);
		list_online_competition = (MyListView) mView.findViewById(R.id.list_online_competition);
		list_online_competition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent tIntent = new Intent(activity, TuanRankDetailActivity.class);
				//进入团排行详情
				tIntent.putExtra("tuanActivityId", allChallengeActivities.get(i).getGroupList().get(0).getActivityId());
				startActivity(tIntent);
			}
		});
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_go_run_group:
				// Request code 6 keys both callbacks: the granted one opens the run-group screen
				// and the denied one shows a toast.
				requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION,
						new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(activity, MyRunGroupActivity.class));
							}
						}, new Runnable() {
							@Override
							public void run() {
								Utils.showToast(activity, R.string.setPtession);
							}
						});
				break;
			default:
				break;
		}
	}

	// 运行时权限方法
	protected void requestPermission(int requestCode,
	                                 String permissionName,
	                                 Runnable allowableRunnable,
	                                 Runnable disallowableRunnable) {
		// Only the granted callback is required; when the denied one is null, no denied entry is
		// stored for that code.
		if (allowableRunnable == null) {
			throw new IllegalArgumentException("allowableRunnable == null");
		}
		//如果权限被允许，则通过这句话执行对应的动作
		allowablePermissionRunnables.put(requestCode, allowableRunnable);
		//如果权限被拒绝，则通过这句话执行对应的动作
		if (disallowableRunnable != null) {
			disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
		}
		// Callbacks are stored before this check even when they run at once. Before API 23
		// permissions are granted at install time, so the granted callback runs immediately; from
		// API 23 on, a permission that is already granted also runs it synchronously.
		if (Build.VERSION.SDK_INT >= 23) {
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity, permissionName);
			if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
				allowableRunnable.run();
			} else {
				// The answer arrives in this fragment's permission result callback, which runs
				// the stored callbacks for the request code.
				requestPermissions(new String[]{permissionName}, requestCode);
			}
		} else {
			allowableRunnable.run();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes both stored maps and the results to BaseActivity.runPermissionResult, which
		// chooses the callback for this request code.
		BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
	}
}
