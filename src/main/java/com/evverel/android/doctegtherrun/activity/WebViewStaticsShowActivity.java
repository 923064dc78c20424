/*
 * Shows a news page whose address comes from the "news" intent extra. The page loads in a WebView
 * with JavaScript, DOM storage and geolocation on, and links open inside the same view. The
 * WebChromeClient records the page title in TITLE, and the socialize ShareAction uses it as title
 * and description when sharing the page to the WEIXIN_CIRCLE, WEIXIN or WEIXIN_FAVORITE targets.
 * The back button goes to LoginActivity or MainActivity when isWellcom is set. Otherwise it steps
 * back through the WebView history, ending at the first page.
 */
package com.evverel.android.doctegtherrun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WebViewStaticsShowActivity extends BaseActivity {

	private ImageView btn_back_common;

	private TextView tv_title_common;

	private WebView mWebView;
	private String URL;
	private String  TITLE;//网页title

	private CheckBox btn_more_share;//分享按钮

	private boolean isNews = false;
	
	/**
	 * Static, so a value set once stays in place for every later instance until something changes
	 * it.
	 */
	public static boolean isWellcom =false;//是否是启动页面跳转过来的
	
	private LinearLayout share_qq;
	private LinearLayout share_weixin;
	private LinearLayout share_cicle;
	private LinearLayout weinxin_shou;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_share);
	}

	private UMWeb  web;
	@Override
	public void dealLogicBeforeInitView() {

		URL = getIntent().getStringExtra("news");
		// One UMWeb per screen; each share tap overwrites its title, thumbnail and description
		// before sharing.
		web=new UMWeb(URL);
	}

	@Override
	public void initView() {

		tv_title_common = (TextView) findViewById(R.id.tv_title_common);// 标题
		btn_back_common = (ImageView) findViewById(R.id.btn_back_common);// 返回按钮
		mWebView = (WebView) findViewById(R.id.webview);
		btn_back_common.setVisibility(View.VISIBLE);
		btn_back_common.setOnClickListener(this);// 返回
		
		
		share_qq=(LinearLayout) findViewById(R.id.share_qq);
		share_weixin=(LinearLayout) findViewById(R.id.share_weixin);
		share_cicle=(LinearLayout) findViewById(R.id.share_cicle);
		weinxin_shou=(LinearLayout) findViewById(R.id.weinxin_shou);
		weinxin_shou.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_cicle.setOnClickListener(this);

		
	}

	@Override
	public void dealLogicAfterInitView() {
		
		tv_title_common.setVisibility(View.VISIBLE);
		tv_title_common.setText("新闻中心");

		 showWebView(URL);

	}
	@SuppressLint("SetJavaScriptEnabled") private void showWebView(String url) {
		WebSettings webSettings=mWebView.getSettings(); 
		            webSettings.setSaveFormData(false);// 当输入文字，点击提交按钮时，网页会弹框提供保存密码功能

		            webSettings.setSupportZoom(false);

		            // Pages may run scripts, and shared storage and geolocation are enabled
		            // further down.
		            webSettings.setJavaScriptEnabled(true);// 可以加载js代码

		            webSettings.setLoadsImagesAutomatically(true);

		            webSettings.setUseWideViewPort(true);
		            webSettings.setLoadWithOverviewMode(true);
		            mWebView.requestFocus(); // 点击超链接不用二次点击了
		            // 移除 searchBoxJavaBredge_ 接口
		            mWebView.removeJavascriptInterface("searchBoxJavaBredge_");

		 
			        WebChromeClient wvcc = new WebChromeClient() {

			            @Override
			            public void onReceivedTitle(WebView view, String title) {// 显示网页标题
			                super.onReceivedTitle(view, title);
			                Log.e("ANDROID_LAB", "TITLE=" + title);
			            	// TITLE stays null until the page reports a title, so a share made
			            	// before then carries no title or description.
			            	TITLE=title;

			            }
			        };
			        mWebView.setWebChromeClient(wvcc);


			        webSettings.setBuiltInZoomControls(true);
			        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

			        webSettings.setUseWideViewPort(true);
			        webSettings.setLoadWithOverviewMode(true);
			        webSettings.setSavePassword(false); 
			       
			        webSettings.setSaveFormData(false); 
			        webSettings.setJavaScriptEnabled(true); 
			       
			        // enable navigator.geolocation 
			        webSettings.setGeolocationEnabled(true); 
			        
			        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/"); 
			       
			        // enable Web Storage: localStorage, sessionStorage 
			        webSettings.setDomStorageEnabled(true); 


			     // Web视图
			        WebViewClient wvc = new WebViewClient() {
			        	
			        	// Loading the link in this view and returning true keeps navigation in the
			        	// app. It also adds to the history that onBackPressed walks back through.
			        	@Override
			            public boolean shouldOverrideUrlLoading(WebView view, String url) {

			                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			                mWebView.loadUrl(url);
			                return true;
			            }
					};
			        
			        mWebView.setWebViewClient(wvc);
					 mWebView.loadUrl(url);

	}

	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		
		case R.id.share_cicle:
            // The app icon is decoded anew on every tap and used as the share thumbnail.
            UMImage thumb2 =  new UMImage(this,BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_app));
            web.setTitle(TITLE);//标题
            web.setThumb(thumb2);  //缩略图
            web.setDescription(TITLE);//描述
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            .withMedia(web)
            .setCallback(umShareListener)
            .share();
			break;
		case R.id.share_qq:
			
			// The share_qq target only shows a toast and shares nothing.
			showToast("工程师正在开发");
			break;
		case R.id.share_weixin:
			
			  UMImage thumb3 =  new UMImage(this,BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_app));
	            web.setTitle(TITLE);//标题
	            web.setThumb(thumb3);  //缩略图
	            web.setDescription(TITLE);//描述
	            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
	            .withMedia(web)
	            .setCallback(umShareListener)
	            .share();
			break;
		case R.id.weinxin_shou:
			UMImage thumb1 =  new UMImage(this,BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_app));
            web.setTitle(TITLE);//标题
            web.setThumb(thumb1);  //缩略图
            web.setDescription(TITLE);//描述
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
            .withMedia(web)
            .setCallback(umShareListener)
            .share();
            break;

		case R.id.btn_back_common:
			//跳转页面
			Log.e("点击了返回", "");
			if(isWellcom==true){//是启动页跳转过来的
				Log.e("是启动页跳转过来的", "");
				
					// An empty openid counts as never logged in and leads to LoginActivity; any
					// other value leads to MainActivity. Both paths finish this screen.
					if(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getOpenid().equals("")){//没登陆过
						Intent intent =new Intent(this,LoginActivity.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent =new Intent(this,MainActivity.class);
						startActivity(intent);
						finish();
					}
			
			}else{//非启动页跳转过来的
				// Routes through the WebView-aware back handling below, not straight to closing
				// the screen.
				onBackPressed();
			}
			
			break;
		default:
			break;
		}
	}
		//手机回退键处理
	@Override
	public void onBackPressed() {
		// Pages go back one at a time until the current address equals the opening URL, and then
		// the screen closes. For example, after A then link B, the first back returns to A. The
		// next back closes the screen.
		if(mWebView.canGoBack()){
			if(mWebView.getUrl().equals(URL)){//当其是加载的该网址时，直接返回到上个界面
				super.onBackPressed();
			}else{
				mWebView.goBack();
			}
		}else{
			super.onBackPressed();
		}
		
	}

	//分享
	private  UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);

			// The toast names the SHARE_MEDIA constant, for example WEIXIN.
			Toast.makeText(WebViewStaticsShowActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(WebViewStaticsShowActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}


		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(WebViewStaticsShowActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

}
