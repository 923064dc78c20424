/*
 * Shows the screen reached right after a run group is created, where the creator finishes the
 * group's setup before leaving. The group id, name and declaration arrive as intent extras, and
 * the saved cover picture path comes from SharedPrefHelper; that picture feeds both the blurred
 * header and the share thumbnail. The user picks a join mode in a popup, a province and city in a
 * CityPicker, and members through InviteFriendActivity's result, which land in the joinMode,
 * address and inviteFriends fields. Tapping complete posts these with userId and groupId, and
 * mHandler closes the screen once the server reports success.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 创建跑团成功后
 */

public class CreateSuccessActivity extends BaseActivity implements View.OnClickListener {
    private View parentView;
    private ImageView myHead;
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private LocationManager locationManager;
    private String provider;
    private Location location;
    private String province = "";
    private String city = "";
    private String groupId;
    private String runGroupName;
    private String declaration;
    private ImageView iv_my_avatar;
    private ImageView camera_avatar;
    private ImageView iv_add_member;
    private TextView tv_complete;
    private TextView tv_title;
    private TextView tv_run_name;
    private TextView tv_run_xuanyan;
    private TextView tv_location;
    private TextView tv_join_set;
    private RelativeLayout rl_join_set;
    private PullableScrollView scrollview;
    /**
     * Invitee ids returned by InviteFriendActivity; it stays empty when none come back and is then
     * sent as an empty groupMember value.
     */
    private String inviteFriends = "";
    private String userId;
    private String joinMode = "0";//0验证,1不需要
    private TextView tv_share_runGroup;
    private RelativeLayout rl_address;
    /**
     * Location text shown in tv_location and sent as "location"; while it is still empty the
     * complete button refuses to submit.
     */
    private String address = "";
    /**
     * Path of the saved cover picture, used for the two header images and as the share thumbnail.
     */
    private String bitmapPath;
    private RelativeLayout ll_jutuan;

    //展示图片的插件
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared display settings for the avatar: the default register drawable appears while loading,
     * for an empty URI and on failure, results are cached in memory and on disc, and
     * RoundedBitmapDisplayer(90) rounds the corners with a 90 px radius.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)
            .showImageForEmptyUri(R.drawable.yqp_register_default)
            .showImageOnFail(R.drawable.yqp_register_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片以什么方式显示
            .displayer(new RoundedBitmapDisplayer(90))//圆角显示
            .build();//构建完成

    @Override
    public void setContentLayout() {
        // The logged-in user's id is read first because it is sent with the update request on
        // completion.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        parentView = getLayoutInflater().inflate(R.layout.activity_create_success, null);
        setContentView(parentView);
        // These extras are read before initView runs, because initView writes runGroupName and
        // declaration straight into the text views.
        groupId = getIntent().getStringExtra("groupId");
        runGroupName = getIntent().getStringExtra("name");
        declaration = getIntent().getStringExtra("declaration");
        initView();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        scrollview = (PullableScrollView) findViewById(R.id.pullsCrollView);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_jutuan = (RelativeLayout) findViewById(R.id.ll_jutuan);
        ll_jutuan.setOnClickListener(this);
        // The title bar background starts fully transparent so the header shows through; the
        // scroll listener below raises its alpha.
        rl_title.getBackground().setAlpha(0);
        myHead = (ImageView) findViewById(R.id.image_head);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_my_avatar = (ImageView) findViewById(R.id.iv_my_avatar);
        // The logged-in user's avatar is loaded with the rounded options above.
        String imgpath = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getImgpath();
        imageLoader.getInstance().displayImage(imgpath, iv_my_avatar, options);
        iv_add_member = (ImageView) findViewById(R.id.iv_add_member);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_run_name = (TextView) findViewById(R.id.tv_run_name);
        tv_run_xuanyan = (TextView) findViewById(R.id.tv_run_xuanyan);
        tv_location = (TextView) findViewById(R.id.tv_location);
        camera_avatar = (ImageView) findViewById(R.id.camera_avatar);
        rl_join_set = (RelativeLayout) findViewById(R.id.rl_join_set);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_join_set = (TextView) findViewById(R.id.tv_join_set);
        tv_share_runGroup = (TextView) findViewById(R.id.tv_share_runGroup);
        rl_address.setOnClickListener(this);
        tv_run_name.setText(runGroupName);
        tv_run_xuanyan.setText(declaration);
        bitmapPath = SharedPrefHelper.getInstance(getApplicationContext()).getSavebitmapPath();
        // When the saved picture exists it is shown unchanged in camera_avatar and, blurred, as
        // the header background; without the file both views keep their layout images.
        File file = new File(bitmapPath);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
            camera_avatar.setImageBitmap(bitmap);

            int scaleRatio = 5;//图片压缩倍数
            Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, scaleRatio);
            myHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
            myHead.setImageBitmap(blurBitmap);
        }
        iv_add_member.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        rl_join_set.setOnClickListener(this);
        tv_share_runGroup.setOnClickListener(this);
        tv_title.setText("创建成功");
        scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // This runs only once the header has a non-zero height. Below 20 px of scroll the
                // alpha is t / titleHeight * 50, so a 100 px title bar scrolled by 10 gives alpha
                // 5; from 20 px on the background is fully opaque at 255.
                if (myHead != null && myHead.getHeight() > 0) {
                    int lHeight = rl_title.getHeight();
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

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Opens the invite screen with request code 1; the chosen ids come back through
            // onActivityResult.
            case R.id.iv_add_member:
                Intent intent = new Intent(this, InviteFriendActivity.class);
                intent.putExtra("runGroupId", groupId);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_share_runGroup:
                selectShareMode();
                break;
            case R.id.rl_join_set:
                //加团设置
                selectJoinMode();
                break;
            // Tapping either the address row or the location text opens the same province-city
            // picker.
            case R.id.rl_address:
            case R.id.tv_location:
                // The picker opens preset to 陕西省 / 西安市 and shows only the province and city
                // wheels; the province wheel is cyclic and the city wheel is not.
                CityPicker cityPicker = new CityPicker.Builder(this)
                        .textSize(16)
                        .title("")
                        .backgroundPop(0xa0000000)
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
                        // Index 0 is the province and index 1 the city. The last character of each
                        // is cut off before they are joined with a dash, so 陕西省 and 西安市 give
                        // 陕西-西安; when the two names are equal, only the trimmed city is kept.
                        String province = citySelected[0];
                        String city = citySelected[1];
                       if (province.equals(city)) {
                            address = city.substring(0, city.length() - 1);
                        } else {
                            address = province.substring(0, province.length() - 1) + "-" + city.substring(0, city.length() - 1);
                        }
                        tv_location.setText(address);
                        Log.e("address----", address + "");
                        Log.e("address----", address + "");
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling leaves address as it was and only shows a toast.
                        Toast.makeText(CreateSuccessActivity.this, "已取消", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.ll_jutuan:
                // Opens JuTuanActivity for this group without waiting for a result.
                Intent jIntent = new Intent(this, JuTuanActivity.class);
                jIntent.putExtra("runGroupId", groupId);
                startActivity(jIntent);
                break;
            case R.id.tv_complete:
                // Completion needs a location, while join mode and invitees may keep their
                // defaults of "0" and an empty string.
                if (address.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请设置群所在地");
                    return;
                }
                // TreeMap keeps the request parameters ordered by key.
                Map<String, String> map = new TreeMap<String, String>();
                map.put("userId", userId);//用户id
                map.put("runGroupId", groupId);//圈团id
                map.put("groupSettingType", joinMode);//加入设置
                map.put("location", address);//群所在地
                map.put("groupMember", inviteFriends);
                map.put("flag", "1");//1创建页面
                // The response arrives on mHandler as what 1028, where the loading dialog shown
                // next is closed.
                NetUtil.executeHttpRequest(this, map,
                        "https://api.example/app/rest/" + ServerInterfaceDefinition.OPT_UPDATE_RUNGROUP.getOpt(), mHandler,
                        1028);
                LoadDialog.show(this, "提交中");
                break;

        }
    }

    /**
     * Created with no looper argument while the activity is being built, so it runs on the main
     * thread and can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The dialog is closed first and the server's message is toasted either way. Only
                // success true closes the screen, so a failure leaves the user here to retry.
                case 1028:
                    LoadDialog.dismiss(CreateSuccessActivity.this);
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    Boolean success = jsonObject.getBoolean("success");
                    if (success.equals(true)) {
                        ToastUtil.showShort(getApplicationContext(), jsonObject.getString("message"));
                        finish();
                    } else {
                        ToastUtil.showShort(getApplicationContext(), jsonObject.getString("message"));
                    }
                    break;
                case 1015:
                    // Reads province and city from result.addressComponent and trims them the same
                    // way as the picker, so both paths fill address in the same format.
                    JSONObject json = (JSONObject) msg.obj;
                    JSONObject addressComponent = json.getJSONObject("result")
                            .getJSONObject("addressComponent");
                    province = addressComponent.getString("province");
                    city = addressComponent.getString("city");
                    if (province.equals(city)) {
                        address = city.substring(0, city.length() - 1);
                    } else {
                        address = province.substring(0, province.length() - 1) + "-" + city.substring(0, city.length() - 1);
                    }
                    tv_location.setText(address);
                    break;
            }
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results of share flows started from
        // selectShareMode.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // This tests resultCode, not requestCode: any returning activity that sets result code 1
        // must include the inviteFriends extra, and a later return replaces the earlier list.
        if (resultCode == 1) {
            //接收要邀请的人id
            inviteFriends = data.getStringExtra("inviteFriends");
            Log.e("inviteFriends", inviteFriends + "");
        }


    }

    //---------------------------------动态权限获取----------------------------------------
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<Integer, Runnable>();
    /**
     * Callbacks are keyed by request code, so a new request with the same code replaces the
     * earlier runnable.
     */
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<Integer, Runnable>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The runnables stored for this request code are handed, together with the grant results,
        // to BaseActivity.runPermissionResult.
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    @Override
    public void requestPermission(int requestCode, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        // A null allowable runnable is rejected before anything is stored, because a granted
        // permission always runs one.
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null)
            disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 the permission is checked at runtime. If it is already granted the
            // allowable runnable runs at once; otherwise the system dialog appears and the outcome
            // arrives in onRequestPermissionsResult. Below API 23 the runnable runs immediately.
            int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }
    }

    //选择加团模式
    private void selectJoinMode() {
        // The popup fills the screen over a translucent dark background, is anchored at the bottom
        // of parentView, and is dismissed by a touch outside it.
        View view = View.inflate(getApplicationContext(), R.layout.select_group_join_mode_new, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv_all_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice takes effect as soon as an option is tapped, and the two rows swap
                // shades to mark which one is selected.
                joinMode = "1";
                tv_join_set.setText("任何人");
                view.findViewById(R.id.tv_all_join).setBackgroundColor(Color.parseColor("#2d2d36"));
                view.findViewById(R.id.tv_sign_join).setBackgroundColor(Color.parseColor("#32323c"));
            }
        });
        view.findViewById(R.id.tv_sign_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinMode = "0";
                tv_join_set.setText("需要团长验证");
                view.findViewById(R.id.tv_sign_join).setBackgroundColor(Color.parseColor("#2d2d36"));
                view.findViewById(R.id.tv_all_join).setBackgroundColor(Color.parseColor("#32323c"));


            }
        });
        // Cancel and confirm both only dismiss the popup, so a tapped option stays selected even
        // after cancel.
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

    //选择分享方式
    private void selectShareMode() {

            // The thumbnail is built from the saved cover path, and the shared web page carries
            // the group name as its title and the declaration as its description.
            UMImage image = new UMImage(this, bitmapPath);
            final UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.evverel.android.doctegtherrun");
            web.setTitle(runGroupName);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(declaration);//描述

            View view = View.inflate(this, R.layout.select_share_run_group, null);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popupWindowAnim);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            // Each platform button (WEIXIN, QQ, WEIXIN_CIRCLE) shares the same web object to its
            // SHARE_MEDIA target and then closes the popup.
            view.findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CreateSuccessActivity.this).withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .share();

                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CreateSuccessActivity.this).withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .share();

                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.iv_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CreateSuccessActivity.this).withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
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

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is caught: a hint asks for the join setting
        // and location, and returning false without calling super keeps that event from the normal
        // back handling. Other keys pass through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            ToastUtil.showShort(getApplicationContext(), "请选择加团设置和群所在地后点击完成");
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
