/*
 * Lists the members of a running group passed in through the intent, and lets the group's creator
 * remove members. A long press checks that the current user is the creator and that the pressed
 * row is not the creator. It then stores the member's id and asks for confirmation. On
 * confirmation, the member is removed from the shown list at once and a delete request is sent.
 * The server's message is shown as a toast whatever the status code is.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.MemberInfoAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.RunGroupInfo;
import com.evverel.android.doctegtherrun.been.UserInfo;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.ConfirmDialog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MemberInfoActivity extends BaseActivity {
    private RunGroupInfo runGroupInfo;
    private List<UserInfo> userInfos;
    private ListView lv_friends;
    private MemberInfoAdapter memberInfoAdapter;
    private ImageView iv_back;
    private String runCreateUser;
    private String userId;
    private String deleteMember;
    private ConfirmDialog dialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_member_info);
        // The runGroupInfo extra has to be present. Its members, its creator id and the logged-in
        // user id are all read here, before the views are built.
        runGroupInfo = (RunGroupInfo) getIntent().getSerializableExtra("runGroupInfo");
        userInfos = runGroupInfo.getUserInfo();
        runCreateUser = runGroupInfo.getCreateUser();
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        // Called directly from here, so the list is bound to userInfos as soon as the layout is
        // set.
        initView();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        lv_friends = (ListView) findViewById(R.id.lv_friends);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        memberInfoAdapter = new MemberInfoAdapter(getApplicationContext(), userInfos);
        lv_friends.setAdapter(memberInfoAdapter);
        lv_friends.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("长按", "如果是团长可以删除该用户");
                Log.e("runCreateUser", runCreateUser);
                Log.e("userId", userId);

                // Only the creator passes this check. Other users get a notice, and nothing is
                // removed.
                if (runCreateUser.equals(userId)) {
                    // The creator's own row is found by comparing its userId with the creator id.
                    // That row can never be chosen for deletion.
                    if (userInfos.get(position).getUserId().equals(runCreateUser)) {
                        ToastUtil.showShort(getApplicationContext(), "不可以删除自己");
                    } else {
                        // The id is kept in a field because the dialog callback, which runs later,
                        // sends it as userIds.
                        deleteMember = userInfos.get(position).getUserId();
                        dialog("您确定要删除“" + userInfos.get(position).getUserName() + "”用户吗？");
                    }
                } else {
                    ToastUtil.showShort(getApplicationContext(), "只有团长才可以删除成员呢");
                }
                return false;
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 删除提示
     */
    private void dialog(String content) {
        // In ConfirmDialog, id 1 is the only case handled here, so any other id closes the dialog
        // without deleting.
        dialog = new ConfirmDialog(this, new ConfirmDialog.ICustomDialogEventListener() {
            @Override
            public void customDialogEvent(int id) {
                switch (id) {
                    case 1:
                        // Rows whose userId equals deleteMember are removed from the shown list
                        // before the server answers. The handler only reports the reply and does
                        // not change the list.
                        for (int i = 0; i < userInfos.size(); i++) {
                            if (userInfos.get(i).getUserId().equals(deleteMember)) {
                                userInfos.remove(i);
                                memberInfoAdapter.notifyDataSetChanged();
                            }
                        }
                        Map<String, String> map = new TreeMap<>();
                        map.put("userId", userId);
                        map.put("userIds", deleteMember);
                        // Sends the caller's userId together with the member to delete. The reply
                        // arrives in mHandler under code 1040.
                        NetUtil.executeHttpRequest(MemberInfoActivity.this, map, "https://backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_DELETE_MEMBER.getOpt(), mHandler, 1040);
                        break;
                }
            }
        }, R.style.lhyDialog, content);
        dialog.show();

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1040:
                    JSONObject respose = (JSONObject) msg.obj;
                    int statusCode = respose.getIntValue("statusCode");
                    if (statusCode == 1) {
                        // Both branches show the server's "message" text, so success and failure
                        // differ only in the wording the server sends.
                        ToastUtil.showShort(getApplicationContext(), respose.getString("message"));
                    } else {
                        ToastUtil.showShort(getApplicationContext(), respose.getString("message"));
                    }
                    break;
            }
        }
    };
}
