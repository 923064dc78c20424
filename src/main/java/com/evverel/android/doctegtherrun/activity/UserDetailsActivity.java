/*
 * Shows the signed-in user's profile screen: the avatar and name come straight from the stored
 * login info, and three HTTP requests go out through NetUtil.executeHttpRequest. The requests are
 * user info (what 1048), doctor authentication info looked up by phone (1002) and running totals
 * (1005). Each reply comes back to mHander, which picks its branch by the what code given with the
 * request. dealLogicAfterInitView reads views bound in initView, so initView must run first.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAllForTDF;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UserDetailsActivity extends BaseActivity {

	private ImageView im_head;
	private ImageView im_end;// 结束
	private TextView tv_name;// 用户昵称
	private TextView tv_lv;// 等级
	private TextView tv_miles;// 公里数
	private TextView tv_time;// 时间

	private CircleImageView im_medal_one;// 奖牌
	private CircleImageView im_medal_three;
	private CircleImageView im_medal_two;

	private LoginReInfoBeenAllForTDF data;
	private Object doc;
	private Object user;
	
	private TextView tx_name;//姓名
	private TextView tx_dep;//科室名称
	private TextView tx_title;//医生头衔
	private TextView tx_hos;//  所在
	private TextView tx_dep_name;//  所在

	private TextView tx_time;//  认证时间
	private TextView tx_shenfen;//  认证身份
	private TextView tx_title_name;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_user_details);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		im_head = (ImageView) findViewById(R.id.im_head);
		im_end = (ImageView) findViewById(R.id.im_end);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		
		tv_lv = (TextView) findViewById(R.id.tx_lv);
		tv_miles = (TextView) findViewById(R.id.tv_miles);
		tv_time= (TextView) findViewById(R.id.tv_time);
		
		im_medal_one = (CircleImageView) findViewById(R.id.im_medal_one);
		im_medal_one = (CircleImageView) findViewById(R.id.im_medal_two);
		im_medal_one = (CircleImageView) findViewById(R.id.im_medal_three);
		//医生
		 tx_name =(TextView) findViewById(R.id.tx_name);//名字
		 tx_dep  =(TextView) findViewById(R.id.tx_dep);
		 tx_title  =(TextView) findViewById(R.id.tx_title);
		 tx_hos  =(TextView) findViewById(R.id.tx_hos);
		 tx_dep_name  =(TextView) findViewById(R.id.tx_dep_name);
		 tx_title_name  =(TextView) findViewById(R.id.tx_title_name);
		 tx_time  =(TextView) findViewById(R.id.tx_time);
		 tx_shenfen  =(TextView) findViewById(R.id.tx_shenfen);
	}

	@Override
	public void dealLogicAfterInitView() {
		Glide.with(this)
				.load(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getImgpath())
				.into(im_head);
		
		tv_name.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserName());
		getUser_2();
		getDoc();
		getRun();
		im_end.setOnClickListener(this);
	}

	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that creates the
	 * activity, normally the UI thread. Its branches may therefore touch views directly.
	 */
	private Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Each case number matches the code handed to executeHttpRequest by getDoc, getRun or
			// getUser_2. Each branch casts msg.obj to a fastjson JSONObject.
			switch (msg.what) {
			case 1002://医生信息
				JSONObject res = (JSONObject) msg.obj;
				// The Boolean from getBoolean is unboxed into a primitive, so the reply is
				// expected to carry a success field.
				boolean resultSuccess = res.getBoolean("success");
				if (resultSuccess) {
					data = JSON.parseObject(res.getString("object"), LoginReInfoBeenAllForTDF.class);

					if (data != null) {
						
					}
				}
				break;
			case 1005://获取跑步
				JSONObject object = (JSONObject) msg.obj;
       		 // This local String named data hides the activity's data field for the rest of this
       		 // case.
       		 String data=object.getString("data");
       		 // The cast needs the data field to hold a JSON object; a null parse result ends the
       		 // case before any totals are read.
       		 JSONObject jo = (JSONObject) JSON.parse(data);
       		 if (jo == null) {
       			 break;
       		 }
       		
       		 if(jo.getString("totalKm")!=null){
       			String ss=jo.getString("totalKm");
       			// The dot is escaped because split takes a regex. For example "12.345678" gives
       			// ["12", "345678"].
       			String[] split = ss.split("\\.");
       			// The value is cut only when there are more than four fraction digits, and then to
       			// two digits without rounding. "12.345678" becomes "12.34", while "3.5" or
       			// "1.2345" are kept as they are.
       			if(split.length>1 && split[1].length()>4){
       				String str =split[0]+"."+ split[1].substring(0, 2);
       			
       			}else{
       				String str =jo.getString("totalKm");
       			
       			}
       			
       		 }
       		 if(jo.getString("totalNumber")!=null){
       			
       		 }
       		 if(jo.getString("totalTime")!=null){
       			
       		 }
       		 
       		 
       		 break;
       		 
			case 1048: // 获取用户信息，封装
				JSONObject t = (JSONObject) msg.obj;
				boolean resultSuccess2 = t.getBoolean("success");
				if (resultSuccess2) {
					// getString("statusCode") must be non-null here, because equals is called on
					// it.
					if (t.getString("statusCode").equals("1")) {
						
					}
				}
			}
		}

	};

	/**
	 * Sends the logged-in user's id to the interval-total endpoint; the reply reaches mHander as
	 * what 1005.
	 */
	private void getRun() {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
		NetUtil.executeHttpRequest(this, //
				paramsMap, //
				 "https://run-api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getIntervalTotalKm.getOpt(), //
				mHander, //
				1005);
	}
	

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.im_end://结束
			finish();
			break;

		default:
			break;
		}
	}


	public void getDoc() {

		// TreeMap keeps the parameters ordered by key when NetUtil reads them.
		Map<String, String> paramsMap = new TreeMap<>();

		paramsMap.put("mobilePhone", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getTelphone());
		NetUtil.executeHttpRequest(this, paramsMap,
				"https://doctor-auth.example:8443/auth/rest/doctor/getAuthenticationInfoByMobile", mHander, 1002);

	}
	
	/**
	 * Both userId and friendId are the logged-in user's own id, so the lookup returns this user's
	 * record, handled as what 1048.
	 */
	public void getUser_2() {
		Map<String, String> paramsMap = new TreeMap<>();
		paramsMap.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
		paramsMap.put("friendId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
		NetUtil.executeHttpRequest(this, paramsMap,
				 "https://run-api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_USER_INFOR.getOpt(),
				mHander, 1048);

	}
}
