package com.evverel.android.doctegtherrun.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.activity.JuTuanActivity;
import com.evverel.android.doctegtherrun.activity.MessageActivity;
import com.evverel.android.doctegtherrun.activity.OtherInviteFriendActivity;
import com.evverel.android.doctegtherrun.activity.UpdateSuccessActivity;
import com.evverel.android.doctegtherrun.adapter.TeamMemberAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.RunGroupInfo;
import com.evverel.android.doctegtherrun.been.UserInfo;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.FastBlurUtil;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.BadgeView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows one run group's header, members and share options; the group, user and creator ids are
 * read from GroupHomeActivity's static fields when the view is first built.
 */
public class GroupInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it holds the last parsed group until the next 1012 reply overwrites it;
     * selectShareMode reads it and does nothing if no group has been parsed yet.
     */
    public static RunGroupInfo runGroupInfo;
    private RecyclerView recycler_member_img;
    private View mView;
    private ImageView iv_invite_friend;
    private ImageView iv_run_group;
    private Activity activity;
    private ImageView myHead;
    /**
     * Starts empty, and stays empty until a group reply sets it from getGroupDepid; the ll_jutuan
     * click opens JuTuanActivity only while this is still empty.
     */
    private String haveCode = "";
    //标题栏控件
    private RelativeLayout rl_title;
    private ImageView iv_more;
    private ImageView iv_news;
    private ImageView iv_back;
    private TextView tv_title;
    private PullableScrollView scrollview;
    //跑团信息
    private TextView tv_run_name;
    private TextView tv_run_xuanyan;
    private TextView tv_tuzhang;
    private TextView tv_juTuan;
    private TextView tv_location;
    private TextView tv_join_set;
    private TextView tv_num_person;
    private TextView tv_share_runGroup;
    private RelativeLayout ll_jutuan;
    private BadgeView badge;
    private String userId;
    private String runGroupId;
    private List<UserInfo> userInfos;
    private String runCreateUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the setup and the first requests
        // run only once per fragment instance.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_group_info, null);
            userId = GroupHomeActivity.userId;
            runGroupId = GroupHomeActivity.runGroupId;
            runCreateUser = GroupHomeActivity.runCreateUser;
            initView(mView);
            initMessage();
            ObatinData();
        } else {
            // On reuse the cached view may still be attached to its old parent; it must be
            // detached before it is returned, or adding it again throws.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private void initView(View mView) {
        scrollview = (PullableScrollView) mView.findViewById(R.id.pullsCrollView);
        rl_title = (RelativeLayout) mView.findViewById(R.id.rl_title);
        ll_jutuan = (RelativeLayout) mView.findViewById(R.id.ll_jutuan);
        ll_jutuan.setOnClickListener(this);
        // The title bar starts fully transparent and gains opacity as the page scrolls.
        rl_title.getBackground().setAlpha(0);
        myHead = (ImageView) mView.findViewById(R.id.image_head);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        recycler_member_img = (RecyclerView) mView.findViewById(R.id.recycler_member_img);
        iv_invite_friend = (ImageView) mView.findViewById(R.id.iv_invite_friend);
        iv_invite_friend.setOnClickListener(this);
        iv_run_group = (ImageView) mView.findViewById(R.id.iv_run_group);
        iv_more = (ImageView) mView.findViewById(R.id.iv_more);
        iv_back = (ImageView) mView.findViewById(R.id.iv_back);
        iv_news = (ImageView) mView.findViewById(R.id.iv_news);
        iv_news.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        badge = new BadgeView(activity);
        badge.setTargetView(iv_news);
        iv_back.setOnClickListener(this);
        tv_juTuan = (TextView) mView.findViewById(R.id.tv_juTuan);
        tv_run_name = (TextView) mView.findViewById(R.id.tv_run_name);
        tv_run_xuanyan = (TextView) mView.findViewById(R.id.tv_run_xuanyan);
        tv_tuzhang = (TextView) mView.findViewById(R.id.tv_tuzhang);
        tv_location = (TextView) mView.findViewById(R.id.tv_location);
        tv_join_set = (TextView) mView.findViewById(R.id.tv_join_set);
        tv_num_person = (TextView) mView.findViewById(R.id.tv_num_person);
        tv_share_runGroup = (TextView) mView.findViewById(R.id.tv_share_runGroup);
        tv_share_runGroup.setOnClickListener(this);
        scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Skips the fade until the header image has been laid out, so that a height of
                // zero is never used.
                if (myHead != null && myHead.getHeight() > 0) {
                    int lHeight = rl_title.getHeight();
                    if (t < lHeight) {
                        // The alpha rises linearly to at most 50 while the scroll offset is below
                        // the title height, then jumps to 255. For a 100 px title at t = 40 the
                        // alpha is 40 / 100 * 50 = 20.
                        int progress = (int) (new Float(t) / new Float(lHeight) * 50);
                        rl_title.getBackground().setAlpha(progress);
                    } else {
                        rl_title.getBackground().setAlpha(255);
                    }
                }
            }
        });
    }

    //获得网络数据
    private void ObatinData() {
        // Log.e throws a NullPointerException when the message is null, so runGroupId must be set
        // before this runs.
        Log.e("runGroupId", runGroupId);
        // Request parameters for the group detail; the reply arrives on mHandler as what = 1012.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("runGroupId", runGroupId);
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_RUNGROUP_INFO.getOpt(), mHandler, 1012);
    }

    //获得消息数据
    private void initMessage() {
        // Asks for the unread message count; the reply arrives on mHandler as what = 1030 and
        // drives the badge.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MESSAGE_COUNT.getOpt(), mHandler, 1030);
    }


    @Override
    public void onResume() {
        // Reloads the group and the badge every time the fragment resumes, so edits made in the
        // activities started from here show on return. On the first show, onCreateView has already
        // sent the same two requests, so both are sent twice.
        ObatinData();
        initMessage();
        Log.e("onResume", "从其他 界面返回fragment ");
        super.onResume();
    }

    /**
     * This handler runs on the main thread, so it can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1012:
                    JSONObject response = (JSONObject) msg.obj;
                    // Both success = true and statusCode "1" are needed before the views are
                    // filled; either failure shows the server's message instead.
                    if (response.getBoolean("success").equals(true)) {
                        runGroupInfo = JSON.parseObject(response.getString("data"), RunGroupInfo.class);
                        Log.e("statusCode", "" + response.getString("statusCode"));
                        if (response.getString("statusCode").equals("1")) {
                            try {
                                tv_run_name.setText(EmojiUtil.emojiRecovery(runGroupInfo.getGroupName()));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            tv_run_xuanyan.setText(runGroupInfo.getGroupTopic());
                            tv_tuzhang.setText(runGroupInfo.getUsername());
                            tv_location.setText(runGroupInfo.getGroupLocation());
                            haveCode = runGroupInfo.getGroupDepid();
                            tv_juTuan.setText(runGroupInfo.getGroupDepid());
                            // The instance field imageLoader is used here only to call the static
                            // getInstance.
                            imageLoader.getInstance().displayImage(runGroupInfo.getGrpupImg(), iv_run_group, options);
                            // Loading and blurring the header bitmap runs on a worker thread, and
                            // only setting it on the view goes back to the UI thread. If the
                            // fragment has detached by then, activity may no longer be showing.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    int scaleRatio = 2;
                                    // The image is loaded and blurred at half scale, which keeps
                                    // the bitmap small; a scale ratio of 2 means a 400 px image is
                                    // processed at 200 px.
                                    final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(runGroupInfo.getGrpupImg(), scaleRatio);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            myHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            myHead.setImageBitmap(blurBitmap2);
                                        }
                                    });
                                }
                            }).start();
                            // A setting type of "0" means the group creator must approve joins;
                            // any other value is shown as open to anyone.
                            if (runGroupInfo.getGroupSettingType().equals("0")) {
                                tv_join_set.setText("需要团长验证");
                            } else {
                                tv_join_set.setText("任何人");
                            }
                            //显示团员照片
                            userInfos = runGroupInfo.getUserInfo();
                            // The member count shown is the size of the returned member list, so
                            // it assumes the list is not null.
                            tv_num_person.setText(userInfos.size() + "人");
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recycler_member_img.setLayoutManager(layoutManager);
                            recycler_member_img.setAdapter(new TeamMemberAdapter(activity, userInfos));

                        } else {
                            ToastUtil.showShort(activity, response.getString("message"));
                        }
                    } else {
                        ToastUtil.showShort(activity, response.getString("message"));
                    }
                    break;
                case 1030:
                    JSONObject message = (JSONObject) msg.obj;
                    // A count of zero hides the badge, and any other count shows it with that
                    // number.
                    if (message.getBoolean("success").equals(true)) {
                        int num = message.getInteger("data");
                        Log.e("num",""+num);
                        Log.e("num",""+num);
                        Log.e("num",""+num);
                        if(num !=0){
                            badge.setBadgeCount(num);
                            badge.setVisibility(View.VISIBLE);
                        }else{
                            badge.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.tv_share_runGroup:
                selectShareMode();
                break;
            case R.id.ll_jutuan:
                // Only the group creator may open the gathering page, and only while the group has
                // no depid yet. If the creator clicks when a depid is already set, nothing
                // happens.
                if(userId.equals(runCreateUser)){
                    if (haveCode.equals("")) {
                        Intent jIntent = new Intent(activity, JuTuanActivity.class);
                        jIntent.putExtra("runGroupId", runGroupId);
                        startActivity(jIntent);
                        Log.e("是该团的团长", "是");
                    }
                }else{
                    ToastUtil.showShort(activity, "只有团长才可以操作呢");
                    Log.e("不是该团的团长", "不是");
                }
                break;
            case R.id.iv_more:
                // Only the group creator may edit the group; everyone else gets a toast.
                if(userId.equals(runCreateUser)){
                    Intent intent = new Intent(activity, UpdateSuccessActivity.class);
                    intent.putExtra("runGroupId", runGroupId);
                    startActivity(intent);
                }else{
                    ToastUtil.showShort(activity, "只有团长才可以编辑团资料呢");
                }
                break;
            case R.id.iv_news:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.iv_invite_friend:
                Intent intent = new Intent(activity, OtherInviteFriendActivity.class);
                intent.putExtra("runGroupId", runGroupId);
                activity.startActivity(intent);
                break;
        }
    }

    private void selectShareMode() {
        if (runGroupInfo == null) {
            return;
        }
        UMImage thumb = new UMImage(activity, runGroupInfo.getGrpupImg());
        // The shared link is a fixed store page for the app, with the title, description and
        // thumbnail taken from the current group.
        final UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.evverel.android.doctegtherrun");
        web.setTitle(runGroupInfo.getGroupName());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(runGroupInfo.getGroupTopic());//描述
        final View view = View.inflate(activity, R.layout.select_share_run_group, null);
        // The popup fills the screen over a translucent dark backdrop. A background drawable is
        // set so that outside touches and the back key dismiss it on older platform versions.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .share();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QQ share asks for storage permission first, using request code 6. If the
                // permission still needs granting, the popup is dismissed at once and the share
                // waits for the permission result.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        new ShareAction(activity)
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .share();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(activity, getString(R.string.setPtession));
                    }
                });
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.iv_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .share();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads the data whenever the fragment is shown again after being hidden by a fragment
        // transaction.
        if(!hidden){
            Log.e("onHiddenChanged反反反","onHiddenChanged()反反反");
            ObatinData();
            initMessage();
        }
        super.onHiddenChanged(hidden);
    }


    /**
     * Callbacks are keyed by permission request code. A new request with the same code replaces
     * the earlier callbacks.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    /**
     * Runs allowableRunnable at once when the permission is already held, or on API levels below
     * 23 where permissions are granted at install. Otherwise it asks for the permission through
     * this fragment, and the stored callbacks run when the result arrives.
     * allowableRunnable must not be null.
     */
    public void requestPermission(int id, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(id, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(id, disallowableRunnable);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity, permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, id);
            } else {//有权限做的事情

                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    // 图片加载类
    ImageLoader imageLoader = ImageLoader.getInstance();
    // 配置图片加载及显示选项，还有一些的缓存功能
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
}
