/*
 * Shows one news item passed in through the launching Intent: the title and date go into text
 * views, and the article URL is loaded into a WebView and shared through the Umeng social SDK. The
 * base class drives setup through setContentLayout, dealLogicBeforeInitView, initView and
 * dealLogicAfterInitView. The last of these depends on the news field that dealLogicBeforeInitView
 * reads. Toggling the header checkbox posts a share-status request through NetUtil, and the reply
 * comes back to the handler as message 1002. When the server reports success, a broadcast tells
 * NoteFragment to update. The shared UMWeb field is rebuilt from the article link, so every share
 * button sends that link.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.fragment.NoteFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * Views are wired to this activity as their click listener, and the clicks are dispatched by id in
 * onClickEvent.
 */
public class ShowActivity extends BaseActivity {

    private WebView webView;
    private Context mContext;
    private News news;
    private TextView tx_title;
    private TextView tx_time;
    private ImageView btn_back_common;
    private TextView tv_title_common;
    private LinearLayout share_qq;
    private LinearLayout share_weixin;
    private LinearLayout share_cicle;
    private CheckBox btn_more_common;
    private LinearLayout weinxin_shou;
    private String weixin;
    /*创建实体对象,*/
    UMWeb web = new UMWeb("https://www.baidu.com/");

    /**
     * Created as a field with the no-argument Handler constructor, so it binds to the looper of
     * the thread that builds the activity, and the network replies are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    // The cast assumes NetUtil puts a parsed fastjson object in msg.obj for what
                    // 1002. A missing statusCode reads as 0 through getIntValue, so no broadcast
                    // is sent.
                    JSONObject shareJsonObject = (JSONObject) msg.obj;
                    int result = shareJsonObject.getIntValue("statusCode");
                    if (result == 1) {
                        // The action string is NoteFragment.TAG, so only receivers registered for
                        // that action get the "is"=true extra. Any statusCode other than 1 sends
                        // nothing.
                        Intent intent = new Intent();
                        intent.setAction(NoteFragment.TAG);
                        intent.putExtra("is", true);
                        sendBroadcast(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Callback for every ShareAction started in onClickEvent. Each outcome shows a short toast
     * that starts with the platform enum's name; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ShowActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShowActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The SDK may report an error without a Throwable, so the message is logged only when
            // one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShowActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private String DATA = "\n" +
            "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
            "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"zh-CN\" dir=\"ltr\">\n" +
            "  <head>\n" +
            "<link rel=\"stylesheet\" href=\"http://code.jquery.com/mobile/1.3.2/jquery.mobile-1.3.2.min.css\">\n" +
            "<script src=\"http://code.jquery.com/jquery-1.8.3.min.js\"></script>\n" +
            "<script src=\"http://code.jquery.com/mobile/1.3.2/jquery.mobile-1.3.2.min.js\"></script>" +
            "  </head>\n" +
            "  <body>\n" +
            "<p>adasd asd asda</p><p><img src=\"http://static.blog.csdn.net/images/arrow_triangle _down.jpg\" title=\"1495683098304091882.png\" alt=\"微信截图_20170511163716.png\" width=\"512\" height=\"459\"/></p>" +
            "  </body>\n" +
            "</html>\n";

    private String urldata = "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt;\">\n" +
            "\t<span style=\"font-size:14px;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto; font-family: calibri;\">2016</span></span></span></span><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto; font-family: 宋体;\">年</span></span></span><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto; font-family: calibri;\">7</span></span></span></span><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto; font-family: 宋体;\">月</span></span></span><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto; font-family: calibri;\">25</span></span></span></span><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto; font-family: 宋体;\">日，陕西省省长胡和平来到陕西步长制药调研陕西省科技医药创新型民营企业发展情况，咸阳市委书记岳亮、市长卫华等省市领导陪同调研。步长制药总裁王建向胡和平省长汇报步长制药科技创新发展情况。步长制药总裁助理孙立、陕西步长制药总经理周文及公司各部门领导、事业部总经理等陪同调研。</span></span></span></span></span></p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt;\">\n" +
            "\t<span style=\"font-size:14px;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto;\"><span style=\"margin: 0px auto; font-family: 宋体;\">胡和平省长首先参观了提取车间，并对步长制药现代化的车间给予肯定。在参观综合制剂车间，王建总裁向胡省长详细汇报了步长制药是一家以科技创新为原动力，打造中国制药第一品牌的企业，现已成为中国目前拥有中药专利品种最多的企业。</span></span></span></span></span></p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt;\">\n" +
            "\t<span style=\"font-family: 宋体; line-height: 1.5; text-indent: 28pt;\">胡省长在认真听取了步长制药研发战略后，对步长制药坚持以中药为主线、坚持生产一代，储备一代，研制一代，构思一代的层递式良性循环运作机制的产品研发战略表示高度赞扬，对步长独家专利高科技产品表示肯定，鼓励步长制药再接再厉，继续加大研发力量，不断提升企业核心竞争力，为振兴民族医药做出更大的贡献。</span></p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt;\">\n" +
            "\t&nbsp;</p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt; text-align: center;\">\n" +
            "\t<img alt=\"\" src=\"/upload/images/1.jpg\" style=\"font-family: 宋体; line-height: 1.5; text-indent: 28pt; width: 700px; height: 466px;\" /></p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt; text-align: center;\">\n" +
            "\t&nbsp;</p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt; text-align: center;\">\n" +
            "\t<img alt=\"\" src=\"/upload/images/2.jpg\" style=\"width: 700px; height: 466px;\" /></p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt; text-align: center;\">\n" +
            "\t&nbsp;</p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt; text-align: center;\">\n" +
            "\t<img alt=\"\" src=\"/upload/images/3.jpg\" style=\"width: 700px; height: 466px;\" /></p>\n" +
            "<p style=\"margin: 0px; font-family: &quot;Microsoft YaHei&quot;, SimSun, Arial, Helvetica, sans-serif; font-size: 14px; line-height: 1.5; word-break: break-all; color: rgb(0, 0, 0); text-indent: 28pt; text-align: center;\">\n" +
            "\t&nbsp;</p>\n";

    /**
     * Every view id looked up in initView must exist in activity_note, or findViewById returns
     * null and the following casts or calls fail.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_note);
    }

    /**
     * Runs before initView and dealLogicAfterInitView, so news is ready when they read it. Callers
     * must put a serializable News under the "news" key; otherwise news stays null and
     * dealLogicAfterInitView throws on its first getter.
     */
    @Override
    public void dealLogicBeforeInitView() {
        // The application context outlives the activity, and the network check and
        // login-preferences lookup use it.
        mContext = getApplicationContext();
        news = (News) getIntent().getSerializableExtra("news");
    }

    @Override
    public void initView() {
        tx_title = (TextView) findViewById(R.id.tx_title);
        tx_time = (TextView) findViewById(R.id.tx_time);
        share_qq = (LinearLayout) findViewById(R.id.share_qq);
        share_weixin = (LinearLayout) findViewById(R.id.share_weixin);
        share_cicle = (LinearLayout) findViewById(R.id.share_cicle);
        weinxin_shou = (LinearLayout) findViewById(R.id.weinxin_shou);
        weinxin_shou.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_cicle.setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_more_common = (CheckBox) findViewById(R.id.btn_more_common);
        // The back button and the checkbox are made visible explicitly, which suggests the shared
        // header layout does not always show them.
        btn_back_common.setVisibility(View.VISIBLE);
        btn_more_common.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.webView);
        // Checking the box sends status "0" and unchecking sends "1". Both branches send the same
        // userId and newsId to the same OPT_SHARE_NEWS endpoint and route the reply to handler as
        // 1002.
        btn_more_common.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (NetUtil.isNetDeviceAvailable(mContext)) {
                        Map<String, String> map = new HashMap<>();
                        // The userId comes from the stored login info, so this path assumes a user
                        // has logged in before the activity opens.
                        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getUserId());
                        map.put("newsId", news.getNewsId());
                        map.put("status", "0");
                        NetUtil.executeHttpRequest(mContext, map
                                , "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SHARE_NEWS.getOpt()
                                , handler, 1002);
                    } else {
                        // With no network the checkbox still changes state, but nothing is sent to
                        // the server, so the local state and the server state can differ.
                        showToast("请检查网络连接");
                    }
                } else {
                    if (NetUtil.isNetDeviceAvailable(mContext)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getUserId());
                        map.put("newsId", news.getNewsId());
                        map.put("status", "1");
                        NetUtil.executeHttpRequest(mContext, map
                                , "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SHARE_NEWS.getOpt()
                                , handler, 1002);
                    } else {
                        showToast("请检查网络连接");
                    }
                }
            }
        });

        btn_back_common.setOnClickListener(this);
    }

    /**
     * Must run after initView, because it writes into tx_title, tx_time and tv_title_common and
     * loads the WebView that initView looked up.
     */
    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("新闻中心");
        tx_title.setText(news.getNewsTitle());
        // getCreateTime is formatted by DateUtils.date before display. The format depends on
        // DateUtils.
        tx_time.setText(DateUtils.date(news.getCreateTime()));
        showWebView(news.getNewsHref());
        // Replacing web here drops the URL set where the field was declared. From here on, every
        // share in onClickEvent sends the article's newsHref.
        web = new UMWeb(news.getNewsHref());
    }

    /**
     * Loads the given URL into webView with JavaScript on and zoom off. The wide viewport combined
     * with overview mode scales the page to the screen width.
     */
    private void showWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        //这里是让网页适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.requestFocus();
        // Removes any JavaScript bridge registered under that exact name. Since JavaScript is
        // enabled above, no object by that name stays reachable from page scripts.
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        };
        // The client must be set before loadUrl so that the first page's redirects and link taps
        // already go through the override.
        webView.setWebViewClient(wvc);
        webView.loadUrl(url);
    }

    /**
     * Branches on the id of the clicked view. Ids not listed fall through the switch and are
     * ignored.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.share_qq:
                // The QQ entry only shows a toast and starts no share.
                showToast("工程师正在开发");
                break;
            case R.id.share_cicle:
                // The cover image URL goes straight into UMImage as the thumbnail, and the
                // share SDK fetches it itself.
                UMImage thumb1 = new UMImage(this, news.getNewsImg());
                // Title, thumbnail and description are written onto the shared web field itself.
                // They therefore persist for later shares from this screen until another branch
                // overwrites them.
                web.setTitle("分享了一个链接给你");//标题
                web.setThumb(thumb1);  //缩略图
                web.setDescription(news.getNewsTitle());//描述
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                break;
            case R.id.share_weixin:
                // This branch sets no title, thumbnail or description of its own. It sends web as
                // it stands: only the link from dealLogicAfterInitView, or also the fields left by
                // an earlier circle or favorite share.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                break;
            case R.id.weinxin_shou:
                // Same setup as the circle branch, but the share target is
                // SHARE_MEDIA.WEIXIN_FAVORITE; the cover image URL again goes to UMImage as the
                // thumbnail.
                UMImage thumb = new UMImage(this, news.getNewsImg());
                web.setTitle("分享了一个链接给你");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(news.getNewsTitle());//描述
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                break;
        }
    }

    /**
     * Derives the requested status from the item's current enable flag instead of from the
     * checkbox. It sends the same request shape as the checkbox listener, with the reply going to
     * handler as 1002.
     */
    private void share() {
        // Without a network device, the method returns and sends nothing, with no toast.
        if (NetUtil.isNetDeviceAvailable(ShowActivity.this)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getUserId());
            map.put("newsId", news.getNewsId());
            // The flag is inverted: enable "0" sends status "1", and any other value sends "0".
            // Calling equals on getEnable means a null enable throws here.
            if (news.getEnable().equals("0")) {
                map.put("status", "1");
            } else {
                map.put("status", "0");
            }
            NetUtil.executeHttpRequest(ShowActivity.this, map
                    , "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SHARE_NEWS.getOpt()
                    , handler, 1002);
        }
    }
}
