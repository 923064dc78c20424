/*
 * Hosts the run section: a tabbed ViewPager of pages plus a header showing place and weather.
 * onCreateView builds the view only once; it wires the header views, sends a profile lookup by the
 * user's phone number and asks for coarse location permission, whose granted path starts location
 * and the weather query. The profile reply arrives on mHander as message 1002 and decides which
 * four pages the pager gets: when the fourcard flag is "1" the last page is FourcardFragment and
 * the profile id is saved, otherwise it is ClubFragment. reflex then sizes each tab to its text.
 * Permission callbacks are kept in two maps keyed by request code and run from
 * onRequestPermissionsResult.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.Find_tab_Adapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAllForTDF;
import com.evverel.android.doctegtherrun.been.WeatherInfo;
import com.evverel.android.doctegtherrun.been.WeatherWai;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.utils.LocationUtils;
import com.evverel.android.doctegtherrun.utils.RunUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

public class NewBaseRunFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = NewBaseRunFragment.class.getName();
    private ViewPager vp_FindFragment_pager;
    private Find_tab_Adapter fAdapter;
    private NewRunFragment newRunFragment;
    private RunGroupQualifyingFragment runGroupQualifyingFragment;
    private ClubFragment clubFragment;
    private OfflineActivityFragment offlineActivityFragment;
    private FourcardFragment fourcardFragment;

    private TabLayout tab_FindFragment_title;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private View mView;
    private Activity activity;
    private Context context;
    private TextView tx_province,tx_city,tx_area,tx_weather,tx_pm,tx_quality,tx_temperature;
    private ImageView im_recommend;
    private WeatherInfo weatherInfo;
    private boolean isCanScroll = true;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The first call builds everything; later calls reuse the cached view, detach it from its
        // old parent and send no new requests.
        if (mView == null) {
            activity  =getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.new_base_run,null);
            initView();
            // The tabs and pager stay empty until the profile reply reaches mHander, because the
            // pages are built only there.
            choice();
            Location();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private void choice(){
        // Request parameters are kept in a TreeMap, so they are iterated in key order.
        Map<String, String> map = new TreeMap<>();
        map.put("mobilePhone", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getTelphone());
        // The reply is posted to mHander with what = 1002, matching the profile case there.
        NetUtil.executeHttpRequest(context, map, "https://doctor-api.example:8443/taodoctor/rest/doctor/getAuthenticationInfoByMobile", mHander, 1002);
    }
    private void initData(){}

    private void Location(){
        // Request code 6 keys both callbacks; the denial callback does nothing, so the header
        // keeps its layout text when permission is refused.
        requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
            @Override
            public void run() {
                getLocation();
            }
        }, new Runnable() {
            @Override
            public void run() {
                //无权限的处理
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化view
     */
    private void initView(){
        RefreshLayout refreshLayout = (RefreshLayout)mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling down reloads nothing; the listener only closes the refresh indicator
                // after a 2000 ms delay.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setEnableAutoLoadmore(false);
        tx_province = (TextView) mView.findViewById(R.id.tx_province);
        tx_weather = (TextView) mView.findViewById(R.id.tx_weather);
        tx_pm = (TextView) mView.findViewById(R.id.tx_pm);
        tx_quality = (TextView) mView.findViewById(R.id.tx_quality);
        tx_temperature = (TextView) mView.findViewById(R.id.tx_temperature);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    private LoginReInfoBeenAllForTDF data;
    /**
     * Created with the no-argument constructor, so messages are handled on the thread that
     * constructed the fragment and may touch its views.
     */
    private Handler mHander = new Handler(){
        public  void  handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                // Expects a boolean success flag and a data object parsed into WeatherInfo; the
                // header changes only when both the flag is true and parsing yields an object.
                case 1042:
                    JSONObject result = (JSONObject) msg.obj;
                    if (result.getBoolean("success")) {
                        weatherInfo = JSON.parseObject(result.getString("data"), WeatherInfo.class);
                            if(weatherInfo!=null){
                                tx_weather.setText(weatherInfo.getType());
                                tx_temperature.setText(weatherInfo.getAverageweather());
                                tx_pm.setText("PM:"+weatherInfo.getPm());
                                tx_quality.setText("AQI:"+weatherInfo.getQuality());
                            }
                    }
                    break;

                case 1002:
                    JSONObject profile = (JSONObject) msg.obj;
                    // The profile sits under the object key; a false success flag leaves the pager
                    // without pages.
                    if (profile.getBoolean("success")) {
                        data = JSON.parseObject(profile.getString("object"), LoginReInfoBeenAllForTDF.class);
                        // The pages go into this fragment's child manager, which exists only while
                        // the fragment is added; a reply after the screen has closed builds none.
                        if(data!=null&&isAdded()){
                            // Comparing from the literal side means a null flag simply falls to
                            // the club page instead of failing.
                            if("1".equals(data.getFourcard())){
                                initControlsForCard();
                                // The profile id is saved as text for later use only when the
                                // four-card page is shown.
                                SharedPrefHelper.getInstance(activity).setTdfId(data.getId()+"");
                            }else{
                                initControls();
                            }
                            reflex(tab_FindFragment_title);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * 初始化 并绑定控件事件
     */
    private void initControls() {
        // Builds four pages and four titles in matching index order, so position n in the pager
        // pairs page n with title n.
        tab_FindFragment_title = (TabLayout) mView.findViewById(R.id.top_tab_layout);
        vp_FindFragment_pager = (ViewPager) mView.findViewById(R.id.vp_FindFragment_pager);
        newRunFragment = new NewRunFragment();
        runGroupQualifyingFragment = new RunGroupQualifyingFragment();
        offlineActivityFragment = new OfflineActivityFragment();
        clubFragment = new ClubFragment();
        list_fragment = new ArrayList<>();
        list_fragment.add(newRunFragment);
        list_fragment.add(runGroupQualifyingFragment);
        list_fragment.add(offlineActivityFragment);
        list_fragment.add(clubFragment);
        list_title = new ArrayList<>();
        list_title.add("跑步");
        list_title.add("跑团排位赛");
        list_title.add("线下活动");
        list_title.add("健康俱乐部");

        // Three tabs are added by hand with the first one selected; setupWithViewPager below then
        // links tab selection to page swipes and fills the tabs from the adapter.
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)), true);
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)), false);
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)), false);
        reflex(tab_FindFragment_title);
        // The child fragment manager makes the four pages belong to this fragment rather than to
        // the activity.
        fAdapter = new Find_tab_Adapter(getChildFragmentManager(), list_fragment, list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);
    }
    /**
     * Same build as initControls except the fourth page is FourcardFragment and reflex is not
     * called here; the caller runs it afterward.
     */
    private void initControlsForCard() {
        tab_FindFragment_title = (TabLayout) mView.findViewById(R.id.top_tab_layout);
        vp_FindFragment_pager = (ViewPager) mView.findViewById(R.id.vp_FindFragment_pager);
        newRunFragment = new NewRunFragment();
        runGroupQualifyingFragment = new RunGroupQualifyingFragment();
        offlineActivityFragment = new OfflineActivityFragment();
        fourcardFragment = new FourcardFragment();
        list_fragment = new ArrayList<>();
        list_fragment.add(newRunFragment);
        list_fragment.add(runGroupQualifyingFragment);
        list_fragment.add(offlineActivityFragment);
        list_fragment.add(fourcardFragment);
        list_title = new ArrayList<>();
        list_title.add("跑步");
        list_title.add("跑团排位赛");
        list_title.add("线下活动");
        // The fourth title string is the same in both builds, so only the page behind the last tab
        // differs.
        list_title.add("健康俱乐部");

        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)), true);
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)), false);
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)), false);
        fAdapter = new Find_tab_Adapter(getChildFragmentManager(), list_fragment, list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);
    }

    /**
     * 获取位置并查询天气
     */
    private void getLocation(){
        // Starts location updates, then registers the callback that receives each fix.
        LocationUtils.startBaiduLocation(context);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                // Nothing happens when there is no city or its name is 2 characters or shorter, so
                // the header and weather stay as they were.
                if(location.getCity()!=null&&location.getCity().length()>2){
                    // replace removes every occurrence of the given character, not only a trailing
                    // one, before province and city are joined with a space.
                    tx_province.setText(location.getProvince().replace("省","") +" "+location.getCity().replace("市",""));
                    Map<String, String> map = new TreeMap<>();
                    map.put("city", location.getCity().replace("市",""));
                    map.put("version", "v1");
                    // GET to a public weather API with city and version as query parameters;
                    // tag(context) groups the request under the activity so OkGo can cancel it by
                    // that tag.
                    OkGo.<String>get("https://www.tianqiapi.com/api")
                            .tag(context)
                            .cacheKey("cachePostKey")
                            .cacheMode(CacheMode.DEFAULT)
                            .params(map,true)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    Log.e("calls",s);
                                    // The body is parsed as JSON and its data field is read as a
                                    // string, then parsed again as an array below.
                                    JSONObject object= JSON.parseObject(s);
                                    String data = object.getString("data");
                                    Log.e("data",String.valueOf(data));
                                    // Only the first element of the returned data array is
                                    // displayed. A reply without data or with an empty array
                                    // leaves the views as they were.
                                    List<WeatherWai> weatherWais = JSON.parseArray(data,WeatherWai.class);
                                    if (weatherWais != null && weatherWais.size() > 0) {
                                        tx_weather.setText(weatherWais.get(0).getWea());
                                        // The temperature is shown as a range, e.g. tem1 18 and
                                        // tem2 25 give "18~25".
                                        tx_temperature.setText(weatherWais.get(0).getTem1()+"~"+weatherWais.get(0).getTem2());
                                        tx_pm.setText("PM:"+weatherWais.get(0).getAir());
                                        tx_quality.setText("Air:"+weatherWais.get(0).getAir_level());
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                }
                            });
                }
            }
        });
    }




    /**
     * Callbacks to run when a permission is granted, keyed by the request code passed to
     * requestPermission.
     */
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();

    /**
     * Callbacks to run when a permission is refused; a code has an entry here only if a non-null
     * denial callback was given.
     */
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results to BaseActivity.runPermissionResult together
        // with both callback maps.
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    /**
     * Stores the callbacks under id and then either asks the user or runs the granted callback at
     * once; the entries stay in the maps after they run, and a later call with the same id
     * replaces them.
     */
    public void requestPermission(int id, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }

        allowablePermissionRunnables.put(id, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(id, disallowableRunnable);
        }

        // Below API 23 permissions are granted at install time, so the granted callback runs
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // The user's answer comes back through onRequestPermissionsResult with this same
                // id.
                requestPermissions(new String[]{permission}, id);
            } else {//已有该权限
                allowableRunnable.run();
            }
        } else {//系统低于6.0直接执行
            allowableRunnable.run();

        }
    }

    /**
     * Posts the work to the tab layout's queue so it runs after layout, when tab widths are known.
     * It reads each tab view's private mTextView field by reflection, clears the tab padding, sets
     * the tab width to the text width and adds equal left and right margins of 10 dp. If the field
     * is missing or cannot be read, the exception is printed and the tabs keep their default
     * layout.
     */
    public void reflex(final TabLayout tabLayout) {


        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // The 10 dp margin is converted to pixels once, before the loop, for the
                    // current screen density.
                    int dp10 = RunUtil.dip2px(tabLayout.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Padding is cleared so the width set below covers only the text.
                        tabView.setPadding(0, 0, 0, 0);

                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // passes unspecified specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //tab宽度设为文字宽度，左右间距设为10dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        // Asks the tab view to redraw with its new size and margins.
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });


    }
}
