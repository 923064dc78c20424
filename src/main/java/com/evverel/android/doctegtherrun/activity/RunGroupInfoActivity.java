/*
 * Shows one running group's details, lets the user ask to join it, and includes a share popup.
 * onCreate reads the user id and the "runGroupId" extra, builds the views, then sends a details
 * request whose reply reaches mHandler as message 1012. mHandler fills the header image, name,
 * topic, member count, location and leader name, and loads a blurred copy of the group image off
 * the UI thread into the header background. Tapping the join row sends one join request, which
 * comes back as message 1011, shows its server message and closes the screen. The scroll listener
 * fades the title bar's background in as the page scrolls.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.RecommendGroupActionAdapter;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Activitylist;
import com.evverel.android.doctegtherrun.been.RecommendRunGroupInfo;
import com.evverel.android.doctegtherrun.been.RunGroupInfo;
import com.evverel.android.doctegtherrun.been.UserInfo;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.FastBlurUtil;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.MyListView;
import com.evverel.android.doctegtherrun.view.PullableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RunGroupInfoActivity extends Activity implements View.OnClickListener {
    private String userId;
    private PullableScrollView scrollview;
    private ImageView iv_run_group;
    /**
     * Labels that mHandler fills from the details reply; tv_run_xuanyan shows the group topic and
     * tx_colonel_name the leader name.
     */
    private TextView tv_number, tv_location, tv_run_name, tv_run_xuanyan, tx_colonel_name;
    private List<UserInfo> userInfos;
    private MyListView list_my;
    private ImageView myHead;
    /**
     * Becomes true after the first join request is sent and is never reset, so later taps on the
     * join row send nothing more.
     */
    private Boolean isApply = false;
    private String runGroupId;
    private RelativeLayout rl_title, ll_join_group;
    private ImageView iv_back;
    private RecyclerView recycler_person_img;
    private TextView tv_title;
    private View parentView;
    private TextView tv_join_set, tv_select_pk, tv_share_runGroup, tv_tuanzhang, look_team_member,tv_num_person;
    private RelativeLayout ll_jutuan;
    private RecommendRunGroupInfo recommendRunGroupInfo;
    private RunGroupInfo runGroupInfo;
    private RecommendGroupActionAdapter recommendGroupActionAdapter;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by the group image in the details reply: the stub drawable covers loading, empty URIs
     * and failures, results are cached in memory and on disk, and images are downsampled by powers
     * of two.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();//设置图片圆角角度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id comes from the saved login info and is read before initData, because both the
        // details and join requests send it.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        // The inflated root is kept in a field because selectShareMode anchors its popup to it.
        parentView = getLayoutInflater().inflate(R.layout.activity_run_group_info, null);
        setContentView(parentView);
        Intent intent = getIntent();
        // SearchRunGroupActivity starts this screen with the group id under this key.
        runGroupId = intent.getStringExtra("runGroupId");
        // initView must run before initData so the views exist by the time mHandler fills them
        // from the reply.
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", userId);
        map.put("runGroupId", runGroupId);
        // The request carries userId and runGroupId; 1012 is the msg.what that mHandler switches
        // on to handle the details reply.
        NetUtil.executeHttpRequest(this, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_RECOMMEND_RUNGROUPINFO.getOpt(), mHandler, 1012);
    }

    public void initView() {
        scrollview = (PullableScrollView) findViewById(R.id.pullsCrollView);
        rl_title = (RelativeLayout) findViewById(R.id.rel_top);
        // The title bar background starts fully transparent and is faded in by the scroll listener
        // below.
        rl_title.getBackground().setAlpha(0);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_run_group = (ImageView) findViewById(R.id.iv_run_group);
        myHead = (ImageView) findViewById(R.id.image_head);
        tv_title = (TextView) findViewById(R.id.tv_title);
        list_my = (MyListView) findViewById(R.id.list_my);
        ll_join_group = (RelativeLayout) findViewById(R.id.ll_join_group);
        ll_join_group.setOnClickListener(this);
        tx_colonel_name = (TextView) findViewById(R.id.tx_colonel_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_run_name = (TextView) findViewById(R.id.tv_run_name);
        tv_run_xuanyan = (TextView) findViewById(R.id.tv_run_xuanyan);
        scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The fade is applied only once the header image has been laid out with a nonzero
                // height.
                if (myHead != null && myHead.getHeight() > 0) {
                    int lHeight = rl_title.getHeight();
                    if (y < lHeight) {
                        // While the scroll offset is above the bar's height, alpha grows linearly
                        // but tops out near 50. For example, a 200 px bar scrolled 100 px gives
                        // 100/200*50 = 25. From y equal to the bar height onward, alpha jumps
                        // straight to 255.
                        int progress = (int) (new Float(y) / new Float(lHeight) * 50);
                        rl_title.getBackground().setAlpha(progress);
                    } else {
                        rl_title.getBackground().setAlpha(255);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_join_group:

                // Only the first tap sends the join request, with flag "1". The loading dialog
                // below is shown on every tap and is dismissed when the 1011 reply arrives.
                if (!isApply) {
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("userId", userId);
                    map.put("flag", "1");
                    map.put("runGroupId", runGroupId);
                    NetUtil.executeHttpRequest(RunGroupInfoActivity.this, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_JOIN_RUNGROUP.getOpt(), mHandler, 1011);
                    isApply = true;
                }
                LoadDialog.show(RunGroupInfoActivity.this, "提交中");
                break;
        }
    }

    /**
     * 解析数据
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1011:
                    // Whether or not the join succeeded, the server's message is toasted and the
                    // screen closes.
                    LoadDialog.dismiss(RunGroupInfoActivity.this);
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if(jsonObject.getBoolean("success").equals(true)){

                        ToastUtil.showShort(getApplicationContext(),jsonObject.getString("message"));
                    }else{
                        ToastUtil.showShort(getApplicationContext(),jsonObject.getString("message"));
                    }
                    finish();

                    break;
                case 1012:
                    JSONObject responseMsg = (JSONObject) msg.obj;
                    // A statusCode of 1 takes the full path, which also builds the activity list.
                    // Any other code still fills the header from "data" if it is present.
                    int statusCode = responseMsg.getIntValue("statusCode");
                    if (statusCode == 1) {
                        recommendRunGroupInfo = JSON.parseObject(responseMsg.getString("data"), RecommendRunGroupInfo.class);
                        //跑团头像--------------------------------------------------------
                        ImageLoader.getInstance().displayImage(recommendRunGroupInfo.getRunGroupImg(), iv_run_group, options);
                        try {
                            // emojiRecovery can throw UnsupportedEncodingException; if it does,
                            // the name stays unset and the rest of the screen is still filled.
                            tv_run_name.setText(EmojiUtil.emojiRecovery(recommendRunGroupInfo.getRunGroupName()));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        tv_run_xuanyan.setText(recommendRunGroupInfo.getRunGroupTopic());
                        tv_number.setText(recommendRunGroupInfo.getGroupNumber());
                        tv_location.setText(recommendRunGroupInfo.getGroupLocation());
                        tx_colonel_name.setText(recommendRunGroupInfo.getGroupLeaderName());
                        // The group's activity list is shown through its own adapter, but only on
                        // this status-1 path.
                        List<Activitylist> activityList = recommendRunGroupInfo.getActivityList();
                        recommendGroupActionAdapter = new RecommendGroupActionAdapter(RunGroupInfoActivity.this, activityList);
                        list_my.setAdapter(recommendGroupActionAdapter);

                        // The blurred background is downloaded and built on a worker thread with a
                        // scale ratio of 2. The bitmap is then set through runOnUiThread, because
                        // views may only be touched on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int scaleRatio = 2;
                                final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(recommendRunGroupInfo.getRunGroupImg(), scaleRatio);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        myHead.setImageBitmap(blurBitmap2);
                                    }
                                });
                            }
                        }).start();

                    } else {
                        // On any other status code, a missing "data" object ends handling.
                        // Otherwise the same header fields are filled, with the name shown without
                        // emoji recovery and no activity list.
                        recommendRunGroupInfo = JSON.parseObject(responseMsg.getString("data"), RecommendRunGroupInfo.class);
                        if (recommendRunGroupInfo == null) {
                            break;
                        }
                        //跑团头像------------------------------------------------------------------
                        ImageLoader.getInstance().displayImage(recommendRunGroupInfo.getRunGroupImg(), iv_run_group, options);
                        tv_run_name.setText(recommendRunGroupInfo.getRunGroupName());
                        tv_run_xuanyan.setText(recommendRunGroupInfo.getRunGroupTopic());
                        tv_number.setText(recommendRunGroupInfo.getGroupNumber());
                        tv_location.setText(recommendRunGroupInfo.getGroupLocation());
                        tx_colonel_name.setText(recommendRunGroupInfo.getGroupLeaderName());

                        //头像------------------------------------------------------------------
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int scaleRatio = 2;
                                final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(recommendRunGroupInfo.getRunGroupImg(), scaleRatio);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        myHead.setImageBitmap(blurBitmap2);
                                    }
                                });
                            }
                        }).start();
                    }
            }
        }
    };


    /**
     * Builds a web share item whose title, thumbnail and description come from runGroupInfo, then
     * opens a full-screen popup from the bottom of parentView. Each choice in the popup dismisses
     * it after it acts.
     */
    private void selectShareMode() {
        UMImage thumb = new UMImage(this, runGroupInfo.getGrpupImg());
        final UMWeb web = new UMWeb("https://www.baidu.com/");
        web.setTitle(runGroupInfo.getGroupName());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(runGroupInfo.getGroupTopic());//描述
        View view1 = View.inflate(RunGroupInfoActivity.this, R.layout.select_share_run_group, null);
        final PopupWindow popupWindow = new PopupWindow(view1, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // ARGB 0xb0000000 is black at alpha 176 of 255, which dims the screen behind the share
        // choices.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView,
                Gravity.BOTTOM, 0, 0);
        // Shares the web item to the WEIXIN platform through the Umeng ShareAction.
        view1.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(RunGroupInfoActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .share();
                popupWindow.dismiss();
            }
        });
        // The QQ choice shares nothing; it only shows a toast saying QQ sharing is unavailable for
        // now.
        view1.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(RunGroupInfoActivity.this, "QQ暂时无法分享");
                popupWindow.dismiss();
            }
        });
        // Same web item, sent to the WEIXIN_CIRCLE platform instead.
        view1.findViewById(R.id.iv_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(RunGroupInfoActivity.this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .share();
                popupWindow.dismiss();
            }
        });
        view1.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


}
