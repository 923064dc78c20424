/*
 * Inflates the plan-details layout and builds ten integer items, 0 through 9, as data for a
 * horizontal list. It then looks up the horizontal RecyclerView and the ViewPager for the menu
 * below.
 */
package com.evverel.android.doctegtherrun.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.GalleryAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailsAnotherActivity extends BaseActivity {
    /**
     * 横向列表
     */
    private List<Integer> mDatas;
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;

    /**
     * 下面菜单滑动
     */
    private ViewPager vp_train;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_plan_details_another);
    }

    @Override
    public void dealLogicBeforeInitView() {
        /**
         * 横向列表
         */
        mDatas = new ArrayList<Integer>();
        // The list is filled before initView runs, so it already holds its ten values, 0 to 9, by
        // the time the list view is looked up.
        for (int i = 0; i < 10; i++) {
            mDatas.add(i);
        }
    }

    @Override
    public void initView() {
        /**
         * 横向列表
         */
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        /**
         * 下面菜单滑动
         */
        vp_train = (ViewPager) findViewById(R.id.vp_train);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
    }
}
