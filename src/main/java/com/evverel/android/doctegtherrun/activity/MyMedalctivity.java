/*
 * Hosts three medal pages in a ViewPager linked to a TabLayout, under a title bar that reads
 * "我的勋章" and a back button that closes the activity. initView finds the title views and then calls
 * initControls. That method creates one MilepostFragment, one MedalOfActivityFragment and one
 * FestivalFragment, and pairs them with tab titles. Both lists then go to Find_tab_Adapter on the
 * support fragment manager.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.Find_tab_Adapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.fragment.FestivalFragment;
import com.evverel.android.doctegtherrun.fragment.MedalOfActivityFragment;
import com.evverel.android.doctegtherrun.fragment.MilepostFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的勋章
 */
public class MyMedalctivity extends BaseActivity {
    private TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;
    private Find_tab_Adapter fAdapter;
    //界面集合
    private List<Fragment> list_fragment;
    //标题集合
    private List<String> list_title;
    private MilepostFragment milepostFragment;
    private MedalOfActivityFragment medalOfActivityFragment;
    private FestivalFragment festivalFragment;
    private TextView tv_title_common;
    private ImageView btn_back_common;

    private int i = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_medalctivity);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        initControls();
    }

    /**
     * 初始化界面
     */
    private void initControls() {
        // Runs from initView, so the pager and tabs exist before dealLogicAfterInitView sets up
        // the title bar.
        tab_FindFragment_title = (TabLayout) findViewById(R.id.top_tab_layout);
        vp_FindFragment_pager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
        festivalFragment = new FestivalFragment();
        medalOfActivityFragment = new MedalOfActivityFragment();
        milepostFragment = new MilepostFragment();
        // Page order here must match list_title index by index: position 0 is the milepost page, 1
        // the event medals and 2 the festival medals.
        list_fragment = new ArrayList<>();
        list_fragment.add(milepostFragment);
        list_fragment.add(medalOfActivityFragment);
        list_fragment.add(festivalFragment);
        list_title = new ArrayList<>();
        list_title.add("里程碑勋章");
        list_title.add("赛事勋章");
        list_title.add("节日勋章");

        // The first tab is added selected and the other two unselected, matching pager position 0
        // as the starting page.
        tab_FindFragment_title.addTab(tab_FindFragment_title.
                newTab().setText(list_title.get(0)), true);
        tab_FindFragment_title.addTab(tab_FindFragment_title.
                newTab().setText(list_title.get(1)), false);
        tab_FindFragment_title.addTab(tab_FindFragment_title.
                newTab().setText(list_title.get(2)), false);

        // The adapter gets the support fragment manager, so the three pages are support-library
        // fragments managed by this activity.
        fAdapter = new Find_tab_Adapter(getSupportFragmentManager(), list_fragment, list_title);

        vp_FindFragment_pager.setAdapter(fAdapter);
        // Links the tab strip and the pager so that tapping a tab and swiping a page stay in step.
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("我的勋章");
        btn_back_common.setVisibility(View.VISIBLE);
        // The back button has its own anonymous listener, so it does not go through onClickEvent,
        // which is left empty.
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMedalctivity.this.finish();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JSONObject obj = (JSONObject) msg.obj;
                    break;
            }
        }
    };

}
