/*
 * Shows the "发现好友" screen, with a list filled from four fixed numbers through FriendAdapter. A
 * search icon opens SearchActivity and a back button closes the screen. Touches that no view
 * consumes hide the soft keyboard.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.FriendAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class FindNewFriendActivity extends BaseActivity {

    private ImageView btn_back_common;
    private ImageView im_search;
    private TextView tv_title_common;
    private MyListView lv_friends;
    private EditText et_name;

    /**
     * Entries handed to FriendAdapter; initView appends 1, 2, 3 and 4, so the adapter receives
     * four entries.
     */
    private List<Integer> integerList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_find_new_friend);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        findViewById(R.id.im_search).setOnClickListener(this);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        tv_title_common.setText("发现好友");
        lv_friends= (MyListView) findViewById(R.id.lv_friends);
        et_name= (EditText) findViewById(R.id.et_name);
        integerList.add(1);
        integerList.add(2);
        integerList.add(3);
        integerList.add(4);

        lv_friends.setAdapter(new FriendAdapter(this,integerList));
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.im_search:
                Intent intent=new Intent(this,SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_back_common:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view in the layout consumed, so taps
        // on empty space close the keyboard while taps on the EditText do not.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only ACTION_DOWN is acted on, so the keyboard closes once at the start of a gesture
        // rather than on every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // Hiding needs a window token, so nothing is done when no view has focus or the
            // focused view has no token.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is still passed on, so the default activity handling runs after the keyboard
        // is hidden.
        return super.onTouchEvent(event);
    }
}
