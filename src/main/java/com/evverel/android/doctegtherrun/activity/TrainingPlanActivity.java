/*
 * Hosts the training plan screen: a ViewPager with a single TrainOneFragment, a radio group kept
 * in step with the selected page, and a cancel button that closes the screen. It also owns the
 * static activitys list, which this screen and TrainingDetailsActivity join on creation and leave
 * in onDestroy.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.FragmentAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.fragment.TrainOneFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainingPlanActivity extends BaseActivity {
    private ViewPager vp_train;
    private ImageView im_cancel;
    private RadioGroup radioGroup;
    private RadioButton rb_01;
    private RadioButton rb_02;
    /**
     * Filled before the views exist, so the adapter can be attached in dealLogicAfterInitView. It
     * holds one page.
     */
    private List<Fragment> fragments;
    /**
     * Static list that training screens add themselves to, so code that reads it can reach them
     * all together; each screen removes itself when destroyed.
     */
    public static List<Activity> activitys = new ArrayList<>();
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_training_plan);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Joins the shared list; onDestroy removes it again.
        activitys.add(this);
        fragments = new ArrayList<>();
        fragments.add(new TrainOneFragment());

    }

    @Override
    public void initView() {
        vp_train = (ViewPager) findViewById(R.id.vp_train);
        im_cancel = (ImageView) findViewById(R.id.im_cancel);
        radioGroup = (RadioGroup) findViewById(R.id.rg_train);
        rb_01 = (RadioButton) findViewById(R.id.rb_01);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The pages are managed through the support fragment manager, so they follow this
        // activity's lifecycle.
        vp_train.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        vp_train.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        radioGroup.check(R.id.rb_01);
                        return;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        im_cancel.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.im_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the list here keeps it in step with the add in dealLogicBeforeInitView.
        activitys.remove(this);
        super.onDestroy();
    }

}
