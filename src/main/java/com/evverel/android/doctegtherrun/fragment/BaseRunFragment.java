/*
 * Holds two swipeable pages, IntervalStepFragment at index 0 and RunFragment at index 1, under a
 * pair of tab labels, and shows today's month and day. Tapping a tab or swiping keeps the label
 * colors and indicator images in step with the selected page. A receiver registered on the first
 * view creation listens for broadcasts with this class's name as the action and can switch the
 * pager. The receiver is unregistered in onDestroy.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.adapter.FragmentAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseRunFragment extends Fragment implements View.OnClickListener{
    private Activity activity;
    public static final String TAG = BaseRunFragment.class.getName();
    private View mView;
    private TextView tx_paobu,tx_jibu,tv_date;
    private Context context;
    private LinearLayout ll_paobu,ll_jibu;
    private ImageView im_paobu,im_jibu;
    private List<Fragment> fragments;
    private ViewPager view_pager_run;
    private FragmentAdapter mFragmentAdapter;
    private RunFragment mRunFragment;//跑步
    private IntervalStepFragment mIntervalStepFragment;//今日计步
    private RealIntervalFragment realIntervalFragment;
    private MyReceiveBroadCast myReceiveBroadCast;
    private boolean isCanScroll = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        // The view is inflated and wired once and then reused; on reuse it is detached from its
        // previous parent, because a view with a parent cannot be added again.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_base_run, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        activity.unregisterReceiver(myReceiveBroadCast);
    }
    private void initView(){
        tx_paobu = (TextView) mView.findViewById(R.id.tx_paobu);
        tx_jibu = (TextView) mView.findViewById(R.id.tx_jibu);
        im_paobu = (ImageView) mView.findViewById(R.id.im_paobu);
        im_jibu = (ImageView) mView.findViewById(R.id.im_jibu);
        ll_jibu = (LinearLayout) mView.findViewById(R.id.ll_jibu);
        ll_paobu = (LinearLayout) mView.findViewById(R.id.ll_paobu);
        ll_jibu.setOnClickListener(this);
        ll_paobu.setOnClickListener(this);
        tv_date = (TextView) mView.findViewById(R.id.tv_date);
        // Splits the date string on "-" and shows parts 1 and 2; for a year-month-day string this
        // gives month-day. The string needs at least three parts, or the indexing throws.
        tv_date.setText(MainActivity.getTodayDate().split("-")[1] + "-" + MainActivity.getTodayDate().split("-")[2]);
        myReceiveBroadCast = new MyReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // The action is the fully qualified class name, so senders must use BaseRunFragment.TAG as
        // the intent action.
        intentFilter.addAction(TAG);
        BaseActivity.registerOwnReceiver(activity, myReceiveBroadCast, intentFilter);
        fragments = new ArrayList<>();
        realIntervalFragment=new RealIntervalFragment();
        mIntervalStepFragment = new IntervalStepFragment();
        mRunFragment = new RunFragment();

        // The order of adding sets the page indexes used by setCurrentItem and onPageSelected: 0
        // is the step page and 1 is the run page.
        fragments.add(mIntervalStepFragment);
        fragments.add(mRunFragment);

        view_pager_run = (ViewPager) mView.findViewById(R.id.view_pager_run);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // host activity.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        view_pager_run.setAdapter(mFragmentAdapter);
        view_pager_run.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping applies the same styling as a tap: the selected tab's text turns opaque
                // white (0xffffffff) with its image visible, and the other's turns gray
                // (0xff808080) with its image hidden.
                switch (position) {
                    case 0:
                        tx_paobu.setTextColor(0xffffffff);
                        im_paobu.setVisibility(View.VISIBLE);
                        tx_jibu.setTextColor(0xff808080);
                        im_jibu.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tx_paobu.setTextColor(0xff808080);
                        im_paobu.setVisibility(View.INVISIBLE);
                        tx_jibu.setTextColor(0xffffffff);
                        im_jibu.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        // setCurrentItem also fires onPageSelected when the page changes, which applies the same
        // colors again, so both paths stay consistent.
        switch (v.getId()){
            case R.id.ll_paobu:
                tx_paobu.setTextColor(0xffffffff);
                im_paobu.setVisibility(View.VISIBLE);
                tx_jibu.setTextColor(0xff808080);
                im_jibu.setVisibility(View.INVISIBLE);
                view_pager_run.setCurrentItem(0);
                break;
            case R.id.ll_jibu:
                tx_paobu.setTextColor(0xff808080);
                im_paobu.setVisibility(View.INVISIBLE);
                tx_jibu.setTextColor(0xffffffff);
                im_jibu.setVisibility(View.VISIBLE);
                view_pager_run.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    public class MyReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the app's own broadcasts reach this receiver (see registerOwnReceiver); one
            // without a "begin" extra makes getStringExtra return null, and equals then throws.
            // Item 2 lies past the two pager pages, so ViewPager clamps it to the last page, the
            // run page.
            if(intent.getStringExtra("begin").equals("begin")){
                view_pager_run.setCurrentItem(2);
            }

        }
    }
}
