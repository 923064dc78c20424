/*
 * Shows a static help page whose only active control is the common back button, which closes the
 * screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;

public class RunSettingActivity extends BaseActivity {
    /**
     * Filled with the application context in dealLogicBeforeInitView.
     */
    private Context context;
    private ImageView btn_back_common;
    private TextView tv_title_common;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.run_setting);
    }

    @Override
    public void dealLogicBeforeInitView() {
        context = getApplicationContext();
    }

    @Override
    public void initView() {
        // rl_setting is routed to onClickEvent like the back button, so it needs a case there
        // before a tap on it can do anything.
        findViewById(R.id.rl_setting).setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The shared title bar widgets are made visible here, and the title is set to "帮助"
        // ("help").
        tv_title_common.setVisibility(View.VISIBLE);
        btn_back_common.setVisibility(View.VISIBLE);
        tv_title_common.setText("帮助");
    }

    /**
     * Clicks on the back button and rl_setting reach this method; the back button closes the
     * screen, and rl_setting takes no action.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }
    }
}
