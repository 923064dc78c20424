/*
 * Runs a splash screen that counts down four seconds and then opens the login screen or the main
 * screen. setContentLayout requests a welcome picture whose reply reaches the handler as message
 * 1038, and a statusCode of 1 loads the returned picture into the background.
 * dealLogicAfterInitView saves the PHONE, NAME and AVATAR extras when PHONE is present and starts
 * a Timer that posts message 1 each second. The handler uses views found in initView, so initView
 * must run before messages arrive.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class WelcomActivity extends BaseActivity {
	private TextView tx_next;
	private TextView tx_miaoshu;
	/**
	 * Seconds left: ticks at 1s to 4s make it 3, 2, 1 and 0, so "3s", "2s" and "1s" are shown and
	 * the fourth tick triggers login.
	 */
	private int Time=4;
	private ImageView iv_wellcom_bg;
	private String pictureUrl;
	private String newUrl;
	private String isClicked;
	Timer timer = new Timer();
	/**
	 * Set by login so that a later tick with Time below 1 does not start a second login.
	 */
	private Boolean isTiaoGuo=false;
	private String phone;
	private  String name;
	private String avatvr;
	/**
	 * Created on the main thread, so handleMessage runs there and may update views.
	 */
	private  Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// countdown finished and not yet skipped: go on to login
				if (!isTiaoGuo && Time<1){
					timer.cancel();
					login();
					break;
				}
				tx_miaoshu.setText(Time+"s");
				break;
				// Any other statusCode leaves the background from the layout unchanged.
				case 1038:
					JSONObject jsonObject = (JSONObject) msg.obj;
					int statusCode = jsonObject.getIntValue("statusCode");
					if (statusCode==1){
						JSONObject jsonObject1 = jsonObject.getJSONObject("data");
						pictureUrl = jsonObject1.getString("pictureUrl");
						isClicked = jsonObject1.getString("isClicked");
						newUrl = jsonObject1.getString("newUrl");
						Glide
								.with(SoftApplication.getContext())
								.load(pictureUrl)
								.into(new GlideDrawableImageViewTarget(iv_wellcom_bg, 2));
					}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer's background thread, so it only decrements Time and posts message 1 rather
	 * than touching views.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Time--;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}} ;

	/**
	 * An empty stored openid leads to NewLoginActivity, with a "tdf" extra when a PHONE extra was
	 * received; otherwise NewMainActivity opens. finish keeps Back from returning to the splash
	 * screen.
	 */
	private void login(){
		isTiaoGuo=true;
		if (LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getOpenid().equals("")){
			if (phone!=null){
				Intent  intent = new Intent(this, NewLoginActivity.class);
				intent.putExtra("tdf","tdf");
				startActivity(intent);
			}else {
				startActivity(new Intent(WelcomActivity.this, NewLoginActivity.class));
			}
			finish();
		}else {
			startActivity(new Intent(WelcomActivity.this, NewMainActivity.class));
			finish();
		}
	}

	public void setContentLayout(){
		setContentView(R.layout.activity_welcom);
		initPic();
	}

	/**
	 * Posts an empty parameter map; the reply comes back to the handler with what set to 1038.
	 */
	private void initPic(){
		Map<String, String> postParams = new TreeMap<String, String>();
		NetUtil.executeHttpRequest(WelcomActivity.this,postParams, "https://www.api-host.example/yqp/rest/" + ServerInterfaceDefinition.OPT_WELCOME_PICTURE.getOpt(), handler, 1038);
	}

	public void dealLogicBeforeInitView(){

	}


	public void initView(){
		tx_next=(TextView)this.findViewById(R.id.tx_next);
		tx_miaoshu=(TextView)this.findViewById(R.id.tx_miaoshu);
		iv_wellcom_bg=(ImageView)this.findViewById(R.id.iv_wellcom_bg);
		tx_next.setOnClickListener(this);
	}

	public void dealLogicAfterInitView(){
		// The three extras are saved only when PHONE is non-null; login checks phone again to
		// decide on the "tdf" extra.
		phone = getIntent().getStringExtra("PHONE");
		name= getIntent().getStringExtra("NAME");
		avatvr = getIntent().getStringExtra("AVATAR");
		if (phone!=null){
			SharedPrefHelper.getInstance(WelcomActivity.this).setTdfPhone(phone);
			SharedPrefHelper.getInstance(WelcomActivity.this).setTdfname(name);
			SharedPrefHelper.getInstance(WelcomActivity.this).setTdfava(avatvr);
			Log.e("avatvr",avatvr);
		}

		// First tick after one second, then once every second; the timer is cancelled when the
		// countdown reaches zero or when the activity is destroyed.
		timer.schedule(task, 1000, 1000);
	}

	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.tx_next:
				login();
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Stops further ticks and drops queued countdown messages so none can call login after the
		// activity is gone.
		timer.cancel();
		handler.removeMessages(1);
		super.onDestroy();
	}
}
