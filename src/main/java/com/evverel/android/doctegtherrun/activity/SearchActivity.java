/*
 * Searches by name among the users connected to the current user. search checks the entered text
 * and sends one request, and the handler rebuilds the list from the reply. Each reply clears the
 * previous results first, so a failed search leaves an empty list and a toast rather than old
 * rows.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.FansAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Fans;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 搜索跑友: finds the runners the user follows or is followed by whose name holds the typed text.
 */
public class SearchActivity extends BaseActivity {
	private ImageView btn_back_common;
	private TextView tv_title_common;
	private EditText et_search;
	private TextView tv_search;
	private ListView lv_search;
	/**
	 * Refilled on every reply and handed to a new FansAdapter each time.
	 */
	private List<Fans> datas = new ArrayList<>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1024:
					dismissProgressDialog();
					JSONObject response = (JSONObject) msg.obj;
					datas.clear();
					// Results are read from the list field, not data, and only when success is
					// true and statusCode is the string "1".
					if (response.getBooleanValue("success") && "1".equals(response.getString("statusCode"))) {
						datas.addAll(JSON.parseArray(response.getString("list"), Fans.class));
					} else {
						showToast("没有查询到结果");
					}
					// Set even when the list is empty, so earlier rows disappear.
					lv_search.setAdapter(new FansAdapter(SearchActivity.this, datas));
					break;
				default:
					// Any other what code still closes the dialog that search opened.
					dismissProgressDialog();
					break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		lv_search = (ListView) findViewById(R.id.lv_search);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_title_common.setText("搜索");
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.btn_back_common:
				finish();
				break;
			case R.id.tv_search:
				search();
				break;
			default:
				break;
		}
	}

	private void search() {
		String name = et_search.getText().toString().trim();
		// Blank or whitespace-only input trims to empty and is stopped here without a request.
		if (TextUtils.isEmpty(name)) {
			showToast("请输入跑友昵称");
		} else if (NetUtil.isNetDeviceAvailable(this)) {
			showProgressDialog();
			Map<String, String> map = new TreeMap<>();
			map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
			// groupId is always sent as an empty string; only userId and userName vary between
			// requests.
			map.put("groupId", "");
			map.put("userName", name);
			NetUtil.executeHttpRequest(this, map, "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SELECT_FOCUSUSER.getOpt(), handler, 1024);
		} else {
			showToast("请检查网络配置");
		}
	}
}
