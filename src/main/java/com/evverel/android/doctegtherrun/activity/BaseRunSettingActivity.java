/*
 * Shows a settings screen under the shared title bar. It inflates activity_run_setting and
 * registers the settings row and the back button with this activity; onClickEvent then either
 * opens WebViewStaticsShowActivity or closes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;

public class BaseRunSettingActivity extends BaseActivity {

    private TextView tv_title_common;
    private ImageView btn_back_common;

    private Context context;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_run_setting);
    }

    @Override
    public void dealLogicBeforeInitView() {
        context = getApplicationContext();
    }

    @Override
    public void initView() {
        findViewById(R.id.rl_setting).setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The title and back views are looked up in initView, so initView must have run before
        // this or they are still null here.
        tv_title_common.setVisibility(View.VISIBLE);
        btn_back_common.setVisibility(View.VISIBLE);

        tv_title_common.setText("设置");

    }

    @Override
    public void onClickEvent(View view) {
        // Dispatches on the clicked view's id; clicks from any other view match neither case and
        // do nothing.
        switch (view.getId()) {
            case R.id.rl_setting:
                Intent intent6 = new Intent(this, WebViewStaticsShowActivity.class);
                intent6.putExtra("news", "");
                startActivity(intent6);
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

}
