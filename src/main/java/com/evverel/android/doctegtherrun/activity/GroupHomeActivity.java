/*
 * Hosts a group's four pages as fragments in one container and switches between them with four
 * tabs by hiding and showing. Hidden pages stay added rather than being rebuilt. The fragments
 * array, the imagebuttons array and currentTabIndex share the positions 0 to 3, and index is the
 * tab being moved to. onCreate copies the group id, name, creator and current user id into static
 * fields before the fragments are set up.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.fragment.GroupActionFragment;
import com.evverel.android.doctegtherrun.fragment.GroupCircleFragment;
import com.evverel.android.doctegtherrun.fragment.GroupInfoFragment;
import com.evverel.android.doctegtherrun.fragment.GroupRankFragment;

public class GroupHomeActivity extends FragmentActivity {

    private Fragment[] fragments;
    private ImageView[] imagebuttons;
    private TextView[] textviews;
    private int index;
    // 当前fragment的index
    private int currentTabIndex;

    /**
     * Static, so any code in the process can read these values; each onCreate overwrites all four.
     */
    public static String runCreateUser;
    public static String runGroupId;
    public static String runGroupName;
    public static String userId;

    private GroupActionFragment oneFragment;
    private GroupCircleFragment twoFragment;
    private GroupRankFragment threeFragment;
    private GroupInfoFragment fourFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        setContentView(R.layout.activity_group_home);
        runGroupId = getIntent().getStringExtra("runGroupId");
        runGroupName=getIntent().getStringExtra("runGroupName");
        runCreateUser=getIntent().getStringExtra("runCreateUser");
        Log.e("runGroupId","runGroupId");
        initview();


    }

    /**
     * 初始化组件
     */
    private void initview() {
        // After the activity is recreated, the fragment manager brings back fragments it had
        // added, found here by the tags used in the add call below.
        oneFragment = (GroupActionFragment) getSupportFragmentManager().findFragmentByTag("group_action");
        twoFragment = (GroupCircleFragment) getSupportFragmentManager().findFragmentByTag("group_circle");
        threeFragment = (GroupRankFragment) getSupportFragmentManager().findFragmentByTag("group_rank");
        fourFragment = (GroupInfoFragment) getSupportFragmentManager().findFragmentByTag("group_info");
        // Reuse happens only when all four tags are found; if any is missing, four new instances
        // are made and added.
        boolean restored = oneFragment != null && twoFragment != null && threeFragment != null && fourFragment != null;
        if (!restored) {
            oneFragment = new GroupActionFragment();
            twoFragment = new GroupCircleFragment();
            threeFragment = new GroupRankFragment();
            fourFragment = new GroupInfoFragment();
        }

        fragments = new Fragment[]{oneFragment, twoFragment, threeFragment, fourFragment};
        imagebuttons = new ImageView[4];
        imagebuttons[0] = (ImageView) findViewById(R.id.iv_action);
        imagebuttons[1] = (ImageView) findViewById(R.id.iv_circle);
        imagebuttons[2] = (ImageView) findViewById(R.id.iv_ranking_list);
        imagebuttons[3] = (ImageView) findViewById(R.id.iv_group_info);
        imagebuttons[0].setSelected(true);
        if (restored) {
            // Restored fragments are already in the container, so only their visibility is reset
            // to the first tab.
            getSupportFragmentManager().beginTransaction().hide(twoFragment).hide(threeFragment).hide(fourFragment).show(oneFragment).commit();
        } else {
            // Each fragment is added under its tag so a later recreation can find it; all but the
            // first are hidden in the same transaction.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, oneFragment, "group_action").add(R.id.fl_container, twoFragment, "group_circle").add(R.id.fl_container, threeFragment, "group_rank").add(R.id.fl_container, fourFragment, "group_info").hide(twoFragment).hide(threeFragment).hide(fourFragment).show(oneFragment).commit();
        }
        //默认执行动态界面
        index = 0;
        // On a new instance currentTabIndex is still 0, equal to index, so no transaction runs
        // here and only the tab selection below is set.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fl_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        imagebuttons[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        imagebuttons[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * button点击事件
     *
     * @param view
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.re_one:
                index = 0;
                break;
            case R.id.re_two:
                index = 1;
                break;
            case R.id.re_three:
                index = 2;
                break;
            case R.id.re_four:
                index = 3;
                break;
        }
        // Example: on tab 0, tapping re_three sets index 2, hides fragments[0], shows fragments[2]
        // and moves the selection to button 2. Tapping the current tab sends no transaction. An id
        // outside the four cases leaves index unchanged, so nothing switches.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // All four fragments are added in initview, so this add only applies to one that is
            // not, and it is added without a tag.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fl_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The old tab is cleared before the new one is set, so when both are the same tab it ends
        // up selected.
        imagebuttons[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        imagebuttons[index].setSelected(true);
        currentTabIndex = index;
    }
}
