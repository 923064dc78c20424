package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.MyRecRunGroupAdapter;
import com.evverel.android.doctegtherrun.adapter.MyRunGroupAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.MyRunGroup;
import com.evverel.android.doctegtherrun.been.RunMessage;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.LocationUtils;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的跑团
 */
public class MyRunGroupActivity extends BaseActivity{

    private ImageView iv_back;
    private ImageView iv_message;
    private LinearLayout ll_my_search;
    private TextView tv_creat_run_group;

    private ListView lv_my_run;
    private ListView lv_recommend;

    private List<MyRunGroup> myRunGroups;
    private MyRunGroupAdapter myRunGroupAdapter;
    private MyRecRunGroupAdapter myRecRunGroupAdapter;
    private List<MyRunGroup> myReRunGroups;
    private List<RunMessage> runMessages;

    private String userId;
    private Location location;
    private LocationManager locationManager;
    private String provider;
    private String address="北京";
    private BadgeView badge;

    @Override
    public void setContentLayout() {
        //初始化界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_my_run_group);
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        //这里获得我的跑团列表，包括了管理员或者普通成员,由当前用户的id得到
        initMyGroup();//当进入这个活动，加载我的跑团，如有更新，在各自的活动中返回应用刷新
        initMessage();//当进入此应用，如果有未读消息，则显示红点，这里没有实现推送（意味着得不到实时更新，只能得到启动该应用时的消息列表）
        //这里是获得用户的location,并且得到了地址，所以之后才能请求推荐跑团
        //所以在此又请求推荐跑团
        requestPermission(6,
                Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
            @Override
            public void run() {
                getLocation();
            }
        }, new Runnable() {
            @Override
            public void run() {
                Utils.showToast(MyRunGroupActivity.this, R.string.setPtession);
            }
        });
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_message = (ImageView) findViewById(R.id.iv_message);
        badge = new BadgeView(getApplicationContext());
        badge.setTargetView(iv_message);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_my_search = (LinearLayout) findViewById(R.id.ll_my_search);
        tv_creat_run_group = (TextView) findViewById(R.id.tv_creat_run_group);
         tv_creat_run_group.setOnClickListener(this);
        ll_my_search.setOnClickListener(this);
        lv_my_run = (ListView) findViewById(R.id.lv_my_run);
        lv_recommend = (ListView) findViewById(R.id.lv_recommend);
        iv_message.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        initMyGroup();//当进入这个活动，加载我的跑团，如有更新，在各自的活动中返回应用刷新
        initMessage();//当进入此应用，如果有未读消息，则显示红点，这里没有实现推送（意味着得不到实时更新，只能得到启动该应用时的消息列表）
        initRecommendGroup(address);
    }

    private void initMessage() {
        Map<String, String> mapMessage = new TreeMap<>();
        mapMessage.put("userId",userId);
        NetUtil.executeHttpRequest(this,mapMessage, "https://www.runteam.example/yqp/rest/"+ServerInterfaceDefinition.OPT_MESSAGE_COUNT.getOpt(),mHandler,1030);
    }

    private void initMyGroup() {
        //这里获得我的跑团列表，包括了管理员或者普通成员,由当前用户的id得到
        //向服务器发起请求
        Map<String, String> mapRun = new TreeMap<>();
        mapRun.put("userId",userId);
        mapRun.put("all","all");
        NetUtil.executeHttpRequest(this,mapRun, "https://www.runteam.example/yqp/rest/"+ServerInterfaceDefinition.OPT_MY_RUN_GROUP.getOpt(),mHandler,1009);
    }

    private void initRecommendGroup(String address) {
        //这里获得推荐跑团列表,由当前用户的id和所在城市得到
        //向服务器发起请求

        Map<String, String> mapReGroup = new TreeMap<>();
        mapReGroup.put("userId",userId);
        mapReGroup.put("location",address);
        NetUtil.executeHttpRequest(this,mapReGroup, "https://www.runteam.example/yqp/rest/"+ServerInterfaceDefinition.OPT_RECOMMEND_RUNGROUP.getOpt(),mHandler,1010);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_my_search://搜索跑团
                startActivity(new Intent(this,SearchRunGroupActivity.class));
                break;
            case R.id.iv_message://消息的点击事件
                startActivity(new Intent(this,MessageActivity.class));
                break;
            case R.id.tv_creat_run_group://创建跑团的点击事件
                //先判断当前用户是否已经创建了跑团
                Map<String, String> mapCreat = new TreeMap<>();
                mapCreat.put("userId",userId);
                NetUtil.executeHttpRequest(this,mapCreat, "https://www.runteam.example/yqp/rest/"+ServerInterfaceDefinition.OPT_CREATERUNGROUP_ORNOT.getOpt(),mHandler,1025);
                LoadDialog.show(this,"请稍等");
                break;
        }
    }

    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 1009:
                    //收到服务器传过来的所有跑团信息
                    JSONObject groupRe = (JSONObject) msg.obj;
                    if(groupRe.getBoolean("success").equals(true)){
                        myRunGroups=new ArrayList<MyRunGroup>();
                        JSONArray eventsArr = new JSONArray(groupRe.getJSONArray("list"));
                        if(eventsArr.size()>0){
                            myRunGroups = JSON.parseArray(eventsArr.toString(), MyRunGroup.class);
                            myRunGroupAdapter = new MyRunGroupAdapter(getApplicationContext(),myRunGroups);
                            lv_my_run.setAdapter(myRunGroupAdapter);
                            lv_my_run.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                /**
                                 * Callback method to be invoked when an item in this AdapterView has
                                 * been clicked.
                                 * <p/>
                                 * Implementers can call getItemAtPosition(position) if they need to access the
                                 * data associated with the selected item.
                                 *
                                 * @param parent   The AdapterView where the click happened.
                                 * @param view     The view within the AdapterView that was clicked (this
                                 *                 will be a view provided by the adapter)
                                 * @param position The position of the view in the adapter.
                                 * @param id       The row id of the item that was clicked.
                                 */
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String runMyId = myRunGroups.get(position).getGroupId();
                                    //获得跑团的ID，将其传送到跑团主页
                                    Intent intent = new Intent(MyRunGroupActivity.this, GroupHomeActivity.class);
                                    intent.putExtra("runGroupId",runMyId);
                                    intent.putExtra("runCreateUser", myRunGroups.get(position).getCreateUser());
                                    intent.putExtra("runGroupName", myRunGroups.get(position).getGroupName());
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                    break;
                case 1010:
                    //收到服务器传过来的所有的推荐跑团的信息
                    JSONObject renRe = (JSONObject) msg.obj;
                    if(renRe.getBoolean("success").equals(true)){
                        myReRunGroups=new ArrayList<MyRunGroup>();
                        JSONArray reEventsArr = new JSONArray(renRe.getJSONArray("list"));
                        if(reEventsArr.size()>0){
                            myReRunGroups = JSON.parseArray(reEventsArr.toString(), MyRunGroup.class);
                            myRecRunGroupAdapter = new MyRecRunGroupAdapter(getApplicationContext(),myReRunGroups);
                            lv_recommend.setAdapter(myRecRunGroupAdapter);
                            lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if(myReRunGroups.size()>0 & position <myReRunGroups.size()){
                                        String runMyId = myReRunGroups.get(position).getGroupId();
                                        //获得推荐跑团的ID，将其传送到跑团详情页面
                                        Intent intent = new Intent(MyRunGroupActivity.this, RunGroupInfoActivity.class);
                                        intent.putExtra("runGroupId",runMyId);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 1025:
                    JSONObject creat = (JSONObject) msg.obj;
                    if(creat.getBoolean("success").equals(true)){
                        String isCreate = creat.getString("data");
                        Log.e("isCreate",""+isCreate);
                        if(isCreate.equals("false")){
                            ToastUtil.showShort(getApplicationContext(),"您已经创建过了，一个用户只能创建一个跑团");
                        }else{
                            //创建
                            requestPermission(6,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                                @Override
                                public void run() {
                                    requestPermission(6,
                                            Manifest.permission.CAMERA, new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.showToast(MyRunGroupActivity.this, R.string.setPtession);
                                        }
                                    });
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToast(MyRunGroupActivity.this, R.string.setPtession);
                                }
                            });

                            Intent intent = new Intent(MyRunGroupActivity.this, CreateRunGroupActivity.class);
                            startActivity(intent);
                        }

                    }
                    LoadDialog.dismiss(MyRunGroupActivity.this);
                    break;
                case 1030:
                    JSONObject mag = (JSONObject) msg.obj;
                    if(mag.getBoolean("success").equals(true)){
                        int count = mag.getInteger("data");
                        Log.e("num",""+count);
                        Log.e("num",""+count);
                        Log.e("num",""+count);
                        if(count==0){
                            badge.setVisibility(View.INVISIBLE);
                        }else{
                            badge.setVisibility(View.VISIBLE);
                            badge.setBadgeCount(count);
                        }
                    }
                    break;
            }
        }
    };

    private void getLocation() {
        LocationUtils.startBaiduLocation(this);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                if(location.getCity()!=null&&location.getCity().length()>2) {
                    address = location.getCity().substring(0, location.getCity().length() - 1);
                    //地址好后，加载推荐跑团
                    initRecommendGroup(address);
                    Log.e("city", "city---" + location.getCity() + "\narea---" + location.getDistrict() + "\naddress-----" + location.getAddrStr());
                }
            }
        });

    }

    // ===========================================================
    // Fields
    // ===========================================================

    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    @Override
    public void requestPermission(int requestCode, String permission,  Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null)
            throw new IllegalArgumentException("allowableRunnable == null");

        allowablePermissionRunnables.put(requestCode, allowableRunnable);
        if (disallowableRunnable != null)
            disallowablePermissionRunnables.put(requestCode, disallowableRunnable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasOption = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (hasOption != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                allowableRunnable.run();
            }
        } else {
            allowableRunnable.run();
        }
    }

}
