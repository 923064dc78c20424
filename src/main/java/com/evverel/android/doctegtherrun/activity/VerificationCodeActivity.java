/*
 * Confirms a phone number during login. On entry it reads an Auth from the "data" extra and
 * requests an SMS code (reply code 0). A successful request starts a 60-second resend countdown
 * driven by mHander. The "next" tap sends the entered code together with the Auth fields to the
 * login endpoint (reply code 1002). A successful login saves the returned login info, opens
 * NewMainActivity and finishes every activity in NewLoginActivity.activities, a list this screen
 * joins on entry. Most failures move on to ConfidenceAcquisitionActivity with the same Auth.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Auth;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.util.Map;
import java.util.TreeMap;

public class VerificationCodeActivity extends BaseActivity{
	
	private TextView tx_num;//倒计时
	private EditText login_phone_num;//输入框
	private TextView tv_title_common;//标题

	private LinearLayout ll_next;//下一步
	
	/**
	 * Seconds left before resending; the runnable counts it down from 60 to 0 and then puts it
	 * back to 60.
	 */
	private int timeNum = 60;
	private ImageView btn_back_common;//返回
	Intent intent = null;//Intent 意图，主要用来启动Activity，在Activity间传递信息，还有广播等功能。
	private boolean FLAG=true;//标识是否可以被点击
	
	/**
	 * This default is replaced in dealLogicBeforeInitView by the intent extra, which is null when
	 * the extra is absent.
	 */
	private Auth auth =new Auth();
	@Override
	public void setContentLayout() {	
		setContentView(R.layout.activity_verification_code);
	}

	@Override
	public void dealLogicBeforeInitView() {//一进来就发送获取验证码的命令
		 // Joining the shared list lets the login-success branch finish this screen together with
		 // the other login screens.
		 NewLoginActivity.activities.add(this);
		 auth= (Auth) getIntent().getSerializableExtra("data");
		 // With no Auth extra, no code is requested on entry.
		 if(auth!=null){
				if(NetUtil.isNetDeviceAvailable(this)){

		        	Map<String, String> paramsMap = new TreeMap<>();

		        	paramsMap.put("phone",auth.getPhone());
		        	NetUtil.executeHttpRequest(this, //
		        			paramsMap, //
		        			 "https://run-api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_CODE.getOpt(), //
		        			mHander, //
		        			0);
			}else{
				showToast("请检查网络配置");
			}
			}
		
	}

	@Override
	public void initView() {
		
		login_phone_num = (EditText) findViewById(R.id.login_phone_num);//输入框
		
		tx_num = (TextView) findViewById(R.id.tx_num);//倒计时
		
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);//标题
		
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);//返回
		btn_back_common.setVisibility(View.VISIBLE);
		
		ll_next = (LinearLayout) findViewById(R.id.ll_next);//下一步
		ll_next.setOnClickListener(this);
		
		btn_back_common.setOnClickListener(this);
		tx_num.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

		tv_title_common.setText(getString(R.string.enter_code));
	}

	@Override
	public void onClickEvent(View v) {
			switch (v.getId()) {
			case R.id.ll_next://下一步 跳转到个人信息认证页面
				// Trimming makes input of only spaces count as empty.
				String code = login_phone_num.getText().toString().trim();
				
				//判断是否为空
				if(TextUtils.isEmpty(code)){
					showToast("验证码为空");
					return;
				}
				
				if(NetUtil.isNetDeviceAvailable(this)){
		        	Map<String, String> paramsMap = new TreeMap<>();

		        	// The server's openId field is filled from the Auth uid.
		        	paramsMap.put("openId",auth.getUid());
		        	paramsMap.put("phone",auth.getPhone());
		        	paramsMap.put("userName",auth.getName());
		        	paramsMap.put("path",auth.getIconurl());
		        	paramsMap.put("code",code);
					NetUtil.executeHttpRequest(this, //
		        			paramsMap, //
		        			 "https://run-api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_USER_LOGIN.getOpt(), //
		        			mHander, //
		        			1002);
		        }else{
		        	showToast("请检查网络配置");
		        }
				break;
			// Resending reuses reply code 0, so a successful resend starts the countdown again.
			case R.id.tx_num://点击重新发送
				if(NetUtil.isNetDeviceAvailable(this)){

				        	Map<String, String> paramsMap = new TreeMap<>();

				        	paramsMap.put("phone",auth.getPhone());
				        	NetUtil.executeHttpRequest(this, //
				        			paramsMap, //
				        			 "https://run-api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_CODE.getOpt(), //
				        			mHander, //
				        			0);
					}else{
						showToast("请检查网络配置");
					}
				break;

			case R.id.btn_back_common://返回
				finish();
				break;
			default:
				break;
		}
	}
	
	 private Handler mHander = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				// On success the first countdown tick is scheduled one second later.
				case 0://第一次进来
					JSONObject res0 = (JSONObject) msg.obj;

					boolean resultSuccess0 = res0.getBoolean("success");
					if (resultSuccess0) {
						mHander.postDelayed(runnable, 1000);
					} else {
						// The non-short-circuit | runs both comparisons, giving the same result as
						// || here. Only these two messages just show a toast; any other message
						// also forwards the Auth to ConfidenceAcquisitionActivity and closes this
						// screen.
						if (res0.getString("message").equals("验证码不正确") | res0.getString("message").equals("同一手机号时间小于60s不能再次发送！")) {
							showToast(res0.getString("message"));
						} else {
							Log.e("dayin", "dayin");
							showToast(res0.getString("message"));
							    Intent intent=new Intent(VerificationCodeActivity.this,ConfidenceAcquisitionActivity.class);//跳转到信息认证页面
							    Bundle bundle=new Bundle();//Bundle 打包，把数据打包，然后放入Intent 传递
							    bundle.putSerializable("data",auth);
								intent.putExtras(bundle);///用一个Bundle 装载Bundle的数据
								startActivity(intent);
		     					VerificationCodeActivity.this.finish();
		     					
						}
					}
					break;
				case 1002:
					JSONObject res = (JSONObject) msg.obj;

					// getInteger returns an Integer that is unboxed for the comparison. A
					// statusCode of 0 counts as failure, and any other value as a successful
					// login.
					if (res.getInteger("statusCode")==0) {
						
						if (res.getString("message").equals("验证码不正确") | res.getString("message").equals("同一手机号时间小于60s不能再次发送！")) {
							showToast(res.getString("message"));
						} else {
							Log.e("dayin", "dayin");
							showToast(res.getString("message"));
							    Intent intent=new Intent(VerificationCodeActivity.this,ConfidenceAcquisitionActivity.class);//跳转到信息认证页面
							    Bundle bundle=new Bundle();//Bundle 打包，把数据打包，然后放入Intent 传递
							    bundle.putSerializable("data",auth);
								intent.putExtras(bundle);///用一个Bundle 装载Bundle的数据
								startActivity(intent);
		     					VerificationCodeActivity.this.finish();
		     					
						}
					}else{//登录成功 加到上下文
		 
						
						// If the data field doesn't parse to an object, nothing further happens
						// and the user stays on this screen.
						LoginReInfoBeenAll data = JSON.parseObject(res.getString("data"),
								LoginReInfoBeenAll.class);
						if (data != null) {
			            	//存储数据
			            	LoginReInfoSharedPrefHelper.getInstance(VerificationCodeActivity.this).setLoginReInfo(data);//已微信登录
			            	
				            Intent intent = new Intent(VerificationCodeActivity.this, NewMainActivity.class);
	     					startActivity(intent);
	     					// This loop also finishes this activity, since it added itself to the
	     					// list on entry.
	     					for(Activity i:NewLoginActivity.activities){
	     						i.finish();
	     					}
			            }

					}
						
				}
			}
		};

	 /**
	  * Each tick shows the remaining seconds, decrements timeNum and schedules itself again one
	  * second later. Starting from 60, the label reads 60S down to 1S over sixty ticks. The
	  * sixty-first tick finds 0, shows the resend text and resets the counter.
	  */
	 Runnable runnable = new Runnable() {
		    @Override
		    public void run() {
		        // handler自带方法实现定时器
		            if(timeNum ==0){
		            	tx_num.setText("重新发送");
		            	FLAG=true;
		            	// Drops any pending posts of this runnable so the countdown stops once it
		            	// reaches zero.
		            	mHander.removeCallbacks(runnable);
		            	timeNum=60;
		            }
		            else{
		            	mHander.postDelayed(this, 1000);
		            	tx_num.setText(timeNum+"S后重新发送");
		            	timeNum--;
		            }
		    }
		};
}
