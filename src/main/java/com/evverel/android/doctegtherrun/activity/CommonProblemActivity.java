/*
 * Shows a simple screen with a title bar. It inflates activity_common_problem, makes the back
 * button visible, sets a fixed title text, and closes when back is tapped.
 */
package com.evverel.android.doctegtherrun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;

/**
 * 粉丝
 */
public class CommonProblemActivity extends BaseActivity {

    private TextView tv_title_common;
    private ImageView btn_back_common;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_common_problem);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setVisibility(View.VISIBLE);

        // The activity itself is passed as the click listener. onClickEvent tells the buttons
        // apart by view id.
        btn_back_common.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Relies on initView having already assigned tv_title_common. If this ran before initView,
        // the view would still be null.
        tv_title_common.setText("粉丝");
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            default:
                break;
        }

    }
}
