/*
 * Displays the registration card for the group passed in the "groupLeader" extra. After the title
 * bar is set up, it fills in the group name, the leader, and the first competition group's
 * activity period name. The back and "more" buttons are registered as click sources for
 * onClickEvent.
 */
package com.evverel.android.doctegtherrun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.CompetitionGroup;
import com.evverel.android.doctegtherrun.been.GroupLeader;

public class OnlineRegistrationCardActivity extends BaseActivity {

    private ImageView btn_back_common, btn_more_common_match;
    private TextView tv_title_common;
    private TextView group_name, group_num, group_user_name;
    private GroupLeader groupLeader;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_online_registration_card);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Reads the same extra key that OnlineRegistrationActivity puts in its bundle; it must be
        // non-null because dealLogicAfterInitView dereferences it.
        groupLeader = (GroupLeader) getIntent().getSerializableExtra("groupLeader");

    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        group_name = (TextView) findViewById(R.id.group_name);
        group_user_name = (TextView) findViewById(R.id.group_user_name);
        group_num = (TextView) findViewById(R.id.group_num);

        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_more_common_match = (ImageView) findViewById(R.id.btn_more_common_match);
        btn_back_common.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setVisibility(View.VISIBLE);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_more_common_match.setVisibility(View.VISIBLE);
        tv_title_common.setText("报名卡");
        // The "more" button's listener is attached here, after it is made visible, while the back
        // button's listener is attached in initView.
        btn_more_common_match.setOnClickListener(this);

        // The view named group_num shows the activity period name, taken from the first entry of
        // getObj(), which must therefore be non-empty.
        group_num.setText(((CompetitionGroup) groupLeader.getObj().get(0)).getActivityPeriodName());
        group_name.setText(groupLeader.getRunGroupName());
        group_user_name.setText(groupLeader.getRunGroupLeader());
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                break;
            case R.id.btn_more_common_match:
                break;
        }
    }
}
