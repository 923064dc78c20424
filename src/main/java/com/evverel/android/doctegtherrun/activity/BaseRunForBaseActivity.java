/*
 * Start-run screen that pages between an IntervalStepFragment and a NewRunFragment and remembers
 * the run mode. The selected page sets flag. On begin-run, page 1 opens ExcessiveActivity at once
 * with out "1", while page 0 first asks for coarse location permission and then passes out "2". A
 * two-level picker stores the chosen mode and its distance through SharedPrefHelper and shows it
 * on tx_run_pattern; initData restores the distance label from those saved values. A receiver
 * registered for this class's name finishes the screen when its broadcast carries "bengining" as
 * "bengining".
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.FragmentAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.been.ProvinceBean;
import com.evverel.android.doctegtherrun.fragment.IntervalStepFragment;
import com.evverel.android.doctegtherrun.fragment.NewRunFragment;
import com.evverel.android.doctegtherrun.network.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseRunForBaseActivity extends BaseActivity {
    private TextView tv_title_common;
    public static final String TAG = BaseRunForBaseActivity.class.getName();

    /**
     * These statics are overwritten each time this screen is prepared, with 0 when the intent
     * lacks "la" or "lo".
     */
    public static Double la;
    public static Double lo;

    /**
     * Each instance of this screen adds itself here in setContentLayout.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    //跑步频道
    private IntervalStepFragment mIntervalStepFragment;
    private NewRunFragment mRunFragment;
    private ViewPager view_pager_run;
    private List<Fragment> fragments;
    private FragmentAdapter mFragmentAdapter;
    private ImageView im_check_one, im_check_two;

    private TextView tx_run_pattern;
    private SoftApplication trackApp;
    private Context context;

    /**
     * distance and Time are indexed by the picker's second-column position. For example, index 4
     * of distance is "21.09", which matches "半程（21.0975km）" in options2Items_02.
     */
    private String[] runMode = {"普通跑步", "距离跑步", "计时跑步"};
    private String[] distance = {"1.00", "3.00", "5.00", "10.00", "21.09", "42.19"};
    private String[] Time = {"10", "12", "30", "60", "120"};

    OptionsPickerView pvOptions;
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ProvinceBean> optionsTimeHour = new ArrayList<>();
    private List<String> optionsTimeMin = new ArrayList<>();
    private ArrayList<ArrayList<String>> optionsTimeMinS = new ArrayList<>();

    private MyReceiveBroadCast myReceiveBroadCast;
    /**
     * flag is false for page 0 and true for page 1. It starts false because the pager opens on
     * page 0 and onPageSelected is not called for that first page.
     */
    private boolean flag = false;


    private String[] hourarr = {"06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
    private String[] minarr = {"00", "15", "30", "45"};
    private String[] min = {"00"};

    @Override
    public void setContentLayout() {
        setContentView(R.layout.fragment_base_run_for_new);
        activities.add(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        context = getApplicationContext();
        trackApp = (SoftApplication) getApplication();
        la = getIntent().getDoubleExtra("la",0);
        lo = getIntent().getDoubleExtra("lo",0);
    }

    @Override
    public void initView() {
        //注册广播
        myReceiveBroadCast = new MyReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // The action is TAG, the class's fully qualified name, so a closing broadcast must use
        // exactly that action.
        intentFilter.addAction(TAG);
        registerOwnReceiver(this, myReceiveBroadCast, intentFilter);

        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tx_run_pattern = (TextView) findViewById(R.id.tx_run_pattern);
        findViewById(R.id.im_close).setOnClickListener(this);
        findViewById(R.id.im_setting).setOnClickListener(this);
        findViewById(R.id.tx_run_pattern).setOnClickListener(this);
        fragments = new ArrayList<Fragment>();
        mIntervalStepFragment = new IntervalStepFragment();
        mRunFragment = new NewRunFragment();
        fragments.add(mIntervalStepFragment);
        fragments.add(mRunFragment);
        view_pager_run = (ViewPager) findViewById(R.id.view_pager_run);
        im_check_one = (ImageView) findViewById(R.id.im_check_one);
        im_check_two = (ImageView) findViewById(R.id.im_check_two);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        view_pager_run.setAdapter(mFragmentAdapter);
        view_pager_run.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This swaps the two indicator dots and records the page in flag, which decides
                // how begin-run behaves.
                switch (position) {
                    case 0:
                        im_check_one.setImageDrawable(getResources().getDrawable(R.drawable.icon_point_pre));
                        im_check_two.setImageDrawable(getResources().getDrawable(R.drawable.icon_point));
                        flag = false;
                        break;
                    case 1:
                        flag = true;
                        im_check_one.setImageDrawable(getResources().getDrawable(R.drawable.icon_point));
                        im_check_two.setImageDrawable(getResources().getDrawable(R.drawable.icon_point_pre));
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.im_begin_run).setOnClickListener(this);
        findViewById(R.id.rl_re_body).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
       tv_title_common.setText("开始跑步");
        // initData runs after the views exist, because it may write the restored mode into
        // tx_run_pattern.
        initData();
    }

    private void initData() {
        // The first picker column has two entries. Each index lines up with the same index in
        // options2Items.
        options1Items.add(new ProvinceBean(0, "普通跑步", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(1, "距离跑步", "描述部分", "其他数据"));
        ArrayList<String> options2Items_01 = new ArrayList<>();
        // A single empty entry gives normal running a second column with one choice. Choosing it
        // yields an empty tx, which the picker callback shows as "普通跑步 >".
        options2Items_01.add("");
        ArrayList<String> options2Items_02 = new ArrayList<>();
        options2Items_02.add("1公里");
        options2Items_02.add("3公里");
        options2Items_02.add("5公里");
        options2Items_02.add("10公里");
        options2Items_02.add("半程（21.0975km）");
        options2Items_02.add("全程（42.195km）");

        options2Items.add(options2Items_01);
        options2Items.add(options2Items_02);


        // Mode 1 (distance) restores the label from the saved number by splitting on a literal
        // dot. The escape is needed because a bare "." is a regex for any character. For example,
        // "21.09" becomes "21公里>".
        if (SharedPrefHelper.getInstance(this).getMode() == 1) {

            tx_run_pattern.setText(SharedPrefHelper.getInstance(this).getModeNum().split("\\.")[0] + "公里"+">");


        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId())
        {case R.id.im_close:
            finish();
            break;
            case R.id.im_setting:
                Intent intent = new Intent(this,BaseRunSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.im_begin_run:
                // On page 1 ExcessiveActivity starts without a permission check. Unlike
                // BaseRunActivity, this screen stays open after starting it.
                if (flag) {
                    Intent i = new Intent(context, ExcessiveActivity.class);
                    i.putExtra("out", "1");
                    startActivity(i);
                } else {
                    //判断是不是有启动定位开关
                    requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION
                            , new Runnable() {
                                @Override
                                public void run() {
                                    //获得权限之后的回调
                                    Intent i = new Intent(context, ExcessiveActivity.class);
                                    i.putExtra("out", "2");
                                    startActivity(i);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    //拒绝授权 之后的回调

                                    Utils.showToast(context, R.string.setPtession);
                                }
                            });
                }

                break;
            case R.id.rl_re_body:
                // This area only shows a "敬请期待" toast.
                Utils.showToast(context, "敬请期待");

                break;
            case R.id.tx_run_pattern:
                showSelect();
                break;
            default:
                break;
        }

    }

    private void showSelect() {

        // A new picker is built on each click, and setSelectOptions(0, 0) preselects the first
        // entry of both columns.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是二个级别的选中位置
                String tx = options2Items.get(options1).get(options2);

                Log.e("options", options1 + ";;" + options2);

                // The first-column index is saved as the mode. The mode number is "0" for normal
                // running or the matching distance string, such as "10.00" for options (1, 3).
                SharedPrefHelper.getInstance(context).setMode(options1);

                if (options1 == 0) {
                    SharedPrefHelper.getInstance(context).setModeNum("0");
                } else if (options1 == 1) {
                    SharedPrefHelper.getInstance(context).setModeNum(distance[options2]);
                } else if (options1 == 2) {
                    SharedPrefHelper.getInstance(context).setModeNum(Time[options2]);
                }

                if (TextUtils.isEmpty(tx)) {
                    tx_run_pattern.setText("普通跑步"+" >");
                } else {
                    tx_run_pattern.setText(tx + ">");
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(0xff232228)
                .setSelectOptions(0, 0)
                .setBgColor(0xff2A292F)
                .setTitleBgColor(0xff343339)
                .setTitleColor(0xffCCCCCC)
                .setCancelColor(0xff434346)
                .setSubmitColor(0xFFFCFCFF)
                .setTextColorCenter(0xffCCCCCC)
                .isCenterLabel(false)
                .build();

        // Second-level lists are indexed by the first-column position, so both lists must stay the
        // same length and in the same order.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in initView through registerOwnReceiver is unregistered here.
        unregisterReceiver(myReceiveBroadCast);
    }

    public class MyReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast on this action must carry the "bengining" extra, because equals is
            // called on it. Only the exact value "bengining" finishes the screen.
            if (intent.getStringExtra("bengining").equals("bengining")) {
                finish();
            }
        }
    }
}
