/*
 * Lets a user join a run group by entering a code. Submitting first sends a name lookup (code
 * 1036), and the name it returns is shown in a confirm dialog. Confirming sends an update request
 * (code 1028) with the user id, runGroupId, the code and flag "1". Both replies go to mHandler,
 * and the activity closes once the update succeeds. The code field is shared by the click handler,
 * the dialog and the handler.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.ConfirmDialog;

import java.util.Map;
import java.util.TreeMap;

public class JuTuanActivity extends Activity {
    private ImageView iv_back;
    private EditText et_run_code;
    private TextView commit_code;
    private String runGroupId;
    private ConfirmDialog dialog;
    /**
     * Holds the last trimmed submission. The dialog and the handler read it again, so the update
     * sends the same code the name lookup used.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_tuan);
        // Taken from the launching intent and sent only with the update request.
        runGroupId=  getIntent().getStringExtra("runGroupId");
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_run_code = (EditText) findViewById(R.id.et_run_code);
        commit_code = (TextView) findViewById(R.id.commit_code);
        //提交聚团编号
        commit_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = et_run_code.getText().toString().trim();
                // isEmpty and equals("") test the same thing. Empty input gets a toast and no
                // request.
                if(!code.isEmpty()&&!code.equals("")){
                    Map<String,String> map = new TreeMap<String, String>();
                    map.put("groupDepId",code);
                    NetUtil.executeHttpRequest(JuTuanActivity.this,map,
                            "https://www.runapp.example/yqp/rest/"+ServerInterfaceDefinition.OPT_JUTUAN_NAME.getOpt(),mHandler,1036);
                }else {
                    ToastUtil.showShort(getApplicationContext(),"您输入的聚团编号不能为空");
                }
            }
        });
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    //弹出dialog，确定或取消
    private  void dialog(String groupName){
        // Button id 1 triggers the update request. Other ids take no action in this listener.
        dialog = new ConfirmDialog(JuTuanActivity.this, new ConfirmDialog.ICustomDialogEventListener() {
            @Override
            public void customDialogEvent(int id) {
                switch (id) {
                    case 1:
                        // 确定按钮
                        Map<String,String> map = new TreeMap<String, String>();
                        // The user id comes from a static field on GroupHomeActivity rather than
                        // from this activity's intent.
                        map.put("userId",GroupHomeActivity.userId);
                        map.put("runGroupId",runGroupId);
                        map.put("groupDepId",code);
                        map.put("flag","1");
                        NetUtil.executeHttpRequest(JuTuanActivity.this,map, "https://www.runapp.example/yqp/rest/"+ServerInterfaceDefinition.OPT_UPDATE_RUNGROUP.getOpt(),mHandler,1028);
                        break;
                    default:
                        break;
                }
            }
        }, R.style.lhyDialog,groupName);
        dialog.show();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1036:
                    JSONObject js_selectName =(JSONObject) msg.obj;
                    // On success, the "data" string is the group name shown in the prompt. On
                    // failure, the server's message is shown instead.
                    if(js_selectName.getBoolean("success").equals(true)){
                        String name=js_selectName.getString("data");
                        // The prompt shows only the first 8 characters of the code. A code shorter
                        // than 8 characters is shown whole.
                        dialog("“"+code.substring(0,Math.min(8,code.length()))+"...”"+"为“"+name+"”,是否加入？");
                    }else {
                        ToastUtil.showShort(getApplicationContext(),js_selectName.getString("message"));
                    }
                    break;
                case 1028:
                    JSONObject js_update =(JSONObject) msg.obj;
                    // Success shows the server message and closes. Failure shows the message and
                    // stays, so the user can try another code.
                    if(js_update.getBoolean("success").equals(true)){
                        ToastUtil.showShort(getApplicationContext(),js_update.getString("message"));
                        finish();
                    }else {
                        ToastUtil.showShort(getApplicationContext(),js_update.getString("message"));
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
