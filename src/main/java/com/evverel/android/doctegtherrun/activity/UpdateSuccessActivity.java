/*
 * Screen for editing an existing run group: it loads the group's details by runGroupId, lets the
 * user change the join setting, location and invited members, and submits them. setContentLayout
 * reads the logged-in userId and the runGroupId extra, builds the views, then sends request 1012;
 * replies arrive in mHandler, which switches on the same request codes and reads a JSONObject from
 * msg.obj. The 1012 reply fills the views and seeds runGroupInfo, address and joinMode. The join
 * popup, the city picker and InviteFriendActivity can then overwrite those values, and tapping
 * tv_complete sends them as request 1028. A successful 1028 reply finishes the screen, while the
 * back key is intercepted.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.TeamMemberAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.RunGroupInfo;
import com.evverel.android.doctegtherrun.been.UserInfo;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.FastBlurUtil;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.PullableScrollView;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UpdateSuccessActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Logged-in user's id, read from the saved login info in setContentLayout and sent with both
     * requests.
     */
    private String userId;
    /**
     * Root of the inflated layout, kept as the anchor both popup windows are shown against.
     */
    private View parentView;
    /**
     * Group being edited, taken from the intent extra; it is also passed on to
     * InviteFriendActivity and JuTuanActivity.
     */
    private String runGroupId;
    private PullableScrollView scrollview;
    private RelativeLayout rl_title;
    private RelativeLayout ll_jutuan;
    private ImageView myHead;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_add_member;
    private TextView tv_complete;
    private TextView tv_run_name;
    private TextView tv_run_xuanyan;
    private TextView tv_tuzhang;
    private TextView tv_location;
    private ImageView camera_avatar;
    private RelativeLayout rl_join_set;
    private TextView tv_join_set;
    private RelativeLayout rl_address;
    /**
     * Written only by the 1015 reply; the city picker callback declares its own local province and
     * city, so picking a city leaves these two fields unchanged.
     */
    private String province="";
    private String city="";
    private TextView tv_num_person;
    private RecyclerView recycler_member_img;
    private TextView tv_share_runGroup;

    /**
     * Members from the last 1012 reply; their count fills tv_num_person and the list feeds the
     * horizontal member RecyclerView.
     */
    private List<UserInfo> userInfos;
    /**
     * Null until a 1012 reply with success true; selectShareMode returns early while it is null.
     */
    private RunGroupInfo runGroupInfo;
    /**
     * Stays empty unless InviteFriendActivity comes back with result code 1; sent unchanged as
     * groupMember on completion.
     */
    private String inviteFriends="";
    /**
     * Sent as groupSettingType; "0" pairs with the leader-verification label and "1" with the
     * anyone-can-join label, the same mapping used by the join popup and the 1012 handler.
     */
    private String joinMode="0";
    /**
     * Location shown in tv_location and sent on completion; completion is refused while it is
     * empty, so it has to come from the 1012 reply, the city picker or the 1015 reply first.
     */
    private String address="";
    private TextView tv_juTuan;
    /**
     * Keeps the group's depid from the 1012 reply, the same value shown in tv_juTuan.
     */
    private String haveCode="";

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rounded (radius 90) loading options that use the register default image as stub, empty-URI
     * and failure image, cached in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)
            .showImageForEmptyUri(R.drawable.yqp_register_default)
            .showImageOnFail(R.drawable.yqp_register_default)
            .cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90)).build();

    /**
     * Same caching and power-of-two downsampling, with a smaller corner radius of 10 and icon_stub
     * as placeholder; used for the group picture in camera_avatar.
     */
    DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    /**
     * Order matters here: the layout must be set and initView must bind the views before
     * ObatinData sends request 1012, whose reply writes straight into those views.
     */
    @Override
    public void setContentLayout() {
        userId= LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        parentView = getLayoutInflater().inflate(R.layout.activity_update_success, null);
        setContentView(parentView);
        runGroupId=getIntent().getStringExtra("runGroupId");
        initView();
        ObatinData();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    /**
     * Asks the server for the group's details; the reply comes back to mHandler as code 1012. The
     * TreeMap hands NetUtil the parameters in key order, runGroupId before userId.
     */
    private void ObatinData() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId",userId);
        map.put("runGroupId",runGroupId);
        NetUtil.executeHttpRequest(UpdateSuccessActivity.this, map, "https://www.server.example/yqp/rest/"
                + ServerInterfaceDefinition.OPT_RUNGROUP_INFO
                .getOpt(), mHandler,
                1012);
    }

    /**
     * Binds views and click listeners; the title bar background starts at alpha 0 and the scroll
     * listener below fades it in.
     */
    @Override
    public void initView() {

        scrollview = (PullableScrollView) findViewById(R.id.pullsCrollView);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_jutuan = (RelativeLayout) findViewById(R.id.ll_jutuan);
        ll_jutuan.setOnClickListener(this);
        rl_title.getBackground().setAlpha(0);
        myHead = (ImageView) findViewById(R.id.image_head);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_juTuan=(TextView)findViewById(R.id.tv_juTuan);
        tv_tuzhang=(TextView)findViewById(R.id.tv_tuzhang);
        tv_num_person=(TextView)findViewById(R.id.tv_num_person);
        recycler_member_img=(RecyclerView)findViewById(R.id.recycler_member_img);

        iv_back =(ImageView)findViewById(R.id.iv_back) ;
        iv_add_member =(ImageView)findViewById(R.id.iv_add_member) ;
        tv_complete =(TextView)findViewById(R.id.tv_complete) ;
        tv_run_name =(TextView)findViewById(R.id.tv_run_name) ;
        tv_run_xuanyan =(TextView)findViewById(R.id.tv_run_xuanyan) ;
        tv_location =(TextView)findViewById(R.id.tv_location) ;
        camera_avatar =(ImageView)findViewById(R.id.camera_avatar) ;
        rl_join_set =(RelativeLayout)findViewById(R.id.rl_join_set) ;
        rl_address =(RelativeLayout)findViewById(R.id.rl_address) ;
        tv_join_set =(TextView)findViewById(R.id.tv_join_set) ;
        tv_share_runGroup=(TextView)findViewById(R.id.tv_share_runGroup);

        rl_address.setOnClickListener(this);
        iv_add_member.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        rl_join_set.setOnClickListener(this);
        tv_share_runGroup.setOnClickListener(this);
        tv_title.setText("修改团资料");
        scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {

                // Skips the fade until the header image has been laid out with a non-zero height.
                if (myHead != null && myHead.getHeight() > 0) {

                    // 标题栏背景透明度随滚动变化
                    int lHeight = rl_title.getHeight();
                    // Below 20 px of scroll the alpha is t / title height * 50, e.g. t = 10 with a
                    // 120 px bar gives 10 / 120 * 50 = 4.16, cast to 4, so the bar stays almost
                    // transparent; from 20 onward it jumps straight to 255, fully opaque.
                    if (t < 20) {
                        int progress = (int) (new Float(t) / new Float(lHeight) * 50);
                        rl_title.getBackground().setAlpha(progress);
                    } else {
                        rl_title.getBackground().setAlpha(255);
                    }
                }

            }
        });
    }
    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Handles taps on the views that initView registered with this activity as listener.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.iv_add_member:
                // Started with request code 1, but onActivityResult recognises the answer by its
                // result code.
                Intent intent=new Intent(this,InviteFriendActivity.class);
                intent.putExtra("runGroupId",runGroupId);
                startActivityForResult(intent,1);
                break;
            case R.id.tv_share_runGroup:
                selectShareMode();
                break;
            case R.id.rl_join_set:
                selectJoinMode();
                break;
            case R.id.rl_address:
            case R.id.tv_location:
                // City picker preset to 陕西省 and 西安市 that shows only the province and city levels;
                // the listener is attached after show() and receives the chosen names in that
                // order.
                CityPicker cityPicker = new CityPicker.Builder(this)
                        .textSize(16)
                        .title("")
                        .backgroundPop(0xA0000000)
                        .titleBackgroundColor("#ffffff")
                        .titleTextColor("#ffffff")
                        .confirTextColor("#418aff")
                        .cancelTextColor("#545454")
                        .province("陕西省")
                        .city("西安市")
                        .textColor(Color.parseColor("#ffffff"))
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .visibleItemsCount(6)
                        .itemPadding(15)
                        .onlyShowProvinceAndCity(true)
                        .build();
                cityPicker.show();

                //监听方法，获取选择结果
                cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        String province=citySelected[0];
                        String city=citySelected[1];
                        // Each name loses its last character, e.g. 陕西省 and 西安市 become 陕西-西安; when
                        // both names are equal only one trimmed copy is kept. Each name must be
                        // non-empty, since substring(0, -1) throws.
                        if(province.equals(city)){
                            address=city.substring(0,city.length()-1);
                        }else {
                            address = province.substring(0,province.length()-1) + "-" +city.substring(0,city.length()-1);

                        }
                        tv_location.setText(address);
                        Log.e( "address----" ,""+ address);
                        Log.e( "address----" ,""+ address);

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(UpdateSuccessActivity.this, "已取消", Toast.LENGTH_LONG).show();
                    }
                });

                break;
            // Opens JuTuanActivity for the same group without waiting for a result.
            case R.id.ll_jutuan:
                Intent jIntent=new Intent(this,JuTuanActivity.class);
                jIntent.putExtra("runGroupId",runGroupId);
                startActivity(jIntent);
                break;

            // Submission needs a location; the other values come from whatever the 1012 reply, the
            // join popup or the invite screen last left in joinMode and inviteFriends.
            case R.id.tv_complete:
                if(address.equals("")){
                    ToastUtil.showShort(getApplicationContext(), "请设置群所在地");
                }else {
                    Map<String,String> map = new TreeMap<String, String>();
                    map.put("userId", userId);
                    map.put("runGroupId", runGroupId);
                    map.put("groupSettingType", joinMode);
                    map.put("location",address);
                    map.put("groupMember", inviteFriends);
                    map.put("flag","1");
                    // Sent as code 1028 with flag "1"; the 1028 branch of mHandler dismisses the
                    // loading dialog.
                    NetUtil.executeHttpRequest(this, map, "https://www.server.example/yqp/rest/"
                            + ServerInterfaceDefinition.OPT_UPDATE_RUNGROUP
                            .getOpt(), mHandler,
                            1028);
                    // The dialog is shown after the request starts; mHandler runs on the main
                    // thread, so the 1028 reply and its dismiss can only be handled after this
                    // click handler returns.
                    LoadDialog.show(this, "提交中");

                }
                break;
        }

    }
    /**
     * Every result is first forwarded to UMShareAPI so the share SDK can complete its callbacks.
     * Result code 1 is read as the invite list from InviteFriendActivity whatever the request code
     * was, and the string replaces any earlier selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            inviteFriends = data.getStringExtra("inviteFriends");
            Log.e("inviteFriends",""+inviteFriends);
        }
    }

    /**
     * Created without a Looper argument while the activity is being constructed, so it is bound to
     * the main thread's looper and its branches may change views directly.
     */
    private Handler mHandler =new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject response;
            switch (msg.what){
                case 1028:
                    LoadDialog.dismiss(UpdateSuccessActivity.this);
                    JSONObject uPresponse= (JSONObject)msg.obj;
                    // On success the screen closes; in both cases the server's message is shown.
                    if (uPresponse.getBoolean("success").equals(true)){
                        ToastUtil.showShort(getApplicationContext(),uPresponse.getString("message"));
                        finish();
                    }else{
                        ToastUtil.showShort(getApplicationContext(),uPresponse.getString("message"));
                    }
                    break;

                case 1012:

                    response= (JSONObject)msg.obj;
                    // runGroupInfo is assigned as soon as success is true, even when statusCode is
                    // not "1" and the views stay unfilled, so sharing can still read it then.
                    if (response.getBoolean("success").equals(true)){
                        runGroupInfo = JSON.parseObject(response.getString("data"),
                                RunGroupInfo.class);
                        Log.e("statusCode",""+response.getString("statusCode"));
                        if (response.getString("statusCode").equals("1")){
                            tv_run_name.setText(runGroupInfo.getGroupName());
                            tv_run_xuanyan.setText(runGroupInfo.getGroupTopic());
                            tv_tuzhang.setText(runGroupInfo.getUsername());
                            // Seeding address from the server lets completion go through without
                            // reopening the city picker.
                            address=runGroupInfo.getGroupLocation();
                            tv_location.setText(runGroupInfo.getGroupLocation());
                            haveCode=runGroupInfo.getGroupDepid();

                            tv_juTuan.setText(runGroupInfo.getGroupDepid());

                            imageLoader.getInstance().displayImage(runGroupInfo.getGrpupImg(),
                                    camera_avatar, options1);

                            // The blurred header comes from FastBlurUtil.GetUrlBitmap with the
                            // group image URL and 2, called on a worker thread; the bitmap is
                            // handed back through runOnUiThread because the ImageView may only be
                            // changed on the main thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(
                                            runGroupInfo.getGrpupImg(), 2);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            myHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            myHead.setImageBitmap(blurBitmap2);
                                        }
                                    });

                                }
                            }).start();

                            // joinMode keeps the server value as is, while the label maps only "0"
                            // to leader verification and any other value to anyone.
                            joinMode=runGroupInfo.getGroupSettingType();
                            if (runGroupInfo.getGroupSettingType().equals("0")){
                                tv_join_set.setText("需要团长验证");
                            }else {
                                tv_join_set.setText("任何人");
                            }
                            userInfos=runGroupInfo.getUserInfo();
                            // Count is the member list size followed by 人, e.g. three members give
                            // "3人".
                            tv_num_person.setText(userInfos.size()+"人");

                            // A new horizontal layout manager and adapter are built on every 1012
                            // reply.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(UpdateSuccessActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recycler_member_img.setLayoutManager(layoutManager);
                            recycler_member_img.setAdapter(new TeamMemberAdapter(UpdateSuccessActivity.this,userInfos));
                        }else {
                            ToastUtil.showShort(UpdateSuccessActivity.this, response.getString("message"));
                        }


                    }else {
                        ToastUtil.showShort(UpdateSuccessActivity.this, response.getString("message"));
                    }
                    break;




               // Reads result.addressComponent.province and city into the fields and builds
               // address with the same last-character trimming as the city picker, keeping a
               // single name when both are equal.
               case 1015:
                    JSONObject result = (JSONObject) msg.obj;
                    result = result.getJSONObject("result");
                    result = result.getJSONObject("addressComponent");
                    province = result.getString("province");
                    city = result.getString("city");
                    if(province.equals(city)){
                        address=city.substring(0,city.length()-1);
                    }else {
                        address = province.substring(0,province.length()-1) + "-" +city.substring(0,city.length()-1);
                    }
                    tv_location.setText(address);
                    break;


            }

        }
    };

    /**
     * Callbacks waiting for a permission answer, keyed by request code; a second request with the
     * same code replaces the earlier entry.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    /**
     * The answer to a request made in requestPermission arrives here with the same request code
     * that keys both maps.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }
    /**
     * allowableRunnable is required and disallowableRunnable optional. Below Android M, or when
     * the permission is already granted, the allowed callback runs at once on the calling thread;
     * otherwise the system dialog is shown and the stored callbacks wait for
     * onRequestPermissionsResult.
     */
    @Override
    public void requestPermission(int permissionRequestCode, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }

        allowablePermissionRunnables.put(permissionRequestCode, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(permissionRequestCode, disallowableRunnable);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, permissionRequestCode);
            } else {
                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }
    }


    /**
     * Full-screen popup anchored at the bottom of parentView over a translucent black backdrop.
     * Tapping either option changes joinMode and the label at once and darkens the chosen row;
     * cancel and confirm both only close the popup, so cancel does not restore the earlier mode.
     * Nothing is sent until tv_complete.
     */
    private void selectJoinMode(){
        final View view=View.inflate(getApplicationContext(), R.layout.select_group_join_mode_new, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // A background drawable is what lets outside touches dismiss a PopupWindow on older
        // platform versions.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_all_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinMode="1";
                tv_join_set.setText("任何人");
                view.findViewById(R.id.tv_all_join).setBackgroundColor(Color.parseColor("#2d2d36"));
                view.findViewById(R.id.tv_sign_join).setBackgroundColor(Color.parseColor("#32323c"));
            }
        });

        view.findViewById(R.id.tv_sign_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinMode="0";
                tv_join_set.setText("需要团长验证");
                view.findViewById(R.id.tv_sign_join).setBackgroundColor(Color.parseColor("#2d2d36"));
                view.findViewById(R.id.tv_all_join).setBackgroundColor(Color.parseColor("#32323c"));
            }
        });

        view.findViewById(R.id.tv_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * This reads runGroupInfo, which is set only by a successful 1012 response. Tapping share
     * before that response arrives does nothing.
     */
    private void  selectShareMode() {
        if (runGroupInfo == null) {
            return;
        }
        final View  view = View.inflate(this, R.layout.select_share_run_group, null);

        UMImage thumb = new UMImage(this,
                runGroupInfo.getGrpupImg());
        // The link is a fixed page, the same for every group; only the title, thumbnail and
        // description come from runGroupInfo.
        final UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.evverel.android.doctegtherrun");

        web.setTitle(runGroupInfo.getGroupName());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(runGroupInfo.getGroupTopic());//描述
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Each share target below shares the same UMWeb and then closes the popup; ll_cancel only
        // closes it.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() { // 分享到微信
            @Override
            public void onClick(View v) {
                new ShareAction(UpdateSuccessActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                        .share();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() { // 分享到qq
            @Override
            public void onClick(View v) {
                new ShareAction(UpdateSuccessActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QQ)
                        .share();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.iv_circle).setOnClickListener(new View.OnClickListener() { // 分享到朋友圈
            @Override
            public void onClick(View v) {
                new ShareAction(UpdateSuccessActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .share();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * A first back press-down shows a reminder and returns false without calling super, so the
     * default back handling never starts and the back key does not close this screen. Within this
     * activity it closes only through finish() after a successful 1028 reply. Repeats, key-ups and
     * all other keys go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
           ToastUtil.showShort(getApplicationContext(), "请选择加团设置和群所在地后点击完成");
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
