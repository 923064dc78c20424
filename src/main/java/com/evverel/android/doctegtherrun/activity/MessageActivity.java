/*
 * Shows the signed-in user's message list and sends a tapped row to a detail screen based on its
 * message type. The user id comes from the stored login info. A list request (code 1013) and a
 * clear request (code 1031) then go out through NetUtil, and both reply to mHandler. The 1013
 * branch parses the list into runMessages, sets a MessageAdapter and installs the row click
 * listener. That listener either opens another activity directly or sends a news request (code
 * 515), whose reply opens ShowActivity. runMessages is shared by the loader and the click
 * listener, so a reload replaces the data that later taps read.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.MessageAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.been.RunMessage;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MessageActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView lv_message;
    /**
     * Read once in setContentLayout; every request this screen sends carries it under the key
     * "userId".
     */
    private String userId;
    /**
     * Replaced on each successful 1013 reply; the click listener indexes it by row position, so it
     * has to match the adapter built in the same branch.
     */
    private List<RunMessage> runMessages;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message);
        //获取用户ID
        userId= LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        //获取消息列表
        initMessage();
        // Sent right after the list request; its reply (code 1031) only writes a log line, so on
        // this side the arrival order of the two replies does not change what the list shows.
        clearMessage();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        lv_message= (ListView) findViewById(R.id.lv_message);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {

    }



    /**
     * Posts only the user id to the clear-message endpoint; the reply is routed back as code 1031.
     */
    private void clearMessage(){
        Map<String, String> map = new TreeMap<>();
        map.put("userId",userId);
        NetUtil.executeHttpRequest(this, map,"https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_CLEAR_MESSAGE.getOpt(),
                mHandler, 1031);
    }
    private void initMessage(){
        Map<String, String> map = new TreeMap<>();
        map.put("userId",userId);
        NetUtil.executeHttpRequest(this, map,"https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_ALL_MESSAGE.getOpt(),
                mHandler, 1013);
        // The loading dialog opened here is dismissed only in the 1013 branch of mHandler.
        LoadDialog.show(this,"加载中");
    }
    /**
     * Reloads the list each time the activity returns to the front, so coming back from a detail
     * screen shows the server's current messages.
     */
    protected void onResume() {
        initMessage();
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                MessageActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches NetUtil replies by the request code passed with each call; every branch casts
     * msg.obj to a fastjson JSONObject.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1013:
                    LoadDialog.dismiss(MessageActivity.this);
                    JSONObject response= (JSONObject) msg.obj;
                    // Only a true "success" rebuilds the list; any other reply leaves the previous
                    // adapter and runMessages untouched.
                    if(response.getBoolean("success").equals(true)) {
                        runMessages = new ArrayList<>();
                        // The "list" array is wrapped in a new JSONArray, then serialized and
                        // parsed again into RunMessage objects.
                        JSONArray array =new JSONArray(response.getJSONArray("list"));
                        // With an empty list an empty adapter is set, so rows from an earlier load
                        // are cleared.
                        if(array.size()>0){
                            runMessages=JSON.parseArray(array.toString(),RunMessage.class);
                            lv_message.setAdapter(new MessageAdapter(getApplicationContext(),runMessages));
                            // A fresh listener is set on each non-empty load; it reads the
                            // runMessages field at tap time, so it uses whatever list was loaded
                            // last.
                            lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Types "2" and "4" open MessageDetailActivity with the whole
                                    // message, and "3" opens the circle moment whose id is
                                    // messagerelaid. Any other value, null included, falls to the
                                    // news/notice branch.
                                    String messageType=runMessages.get(i).getMessageType();
                                    if("2".equals(messageType)||"4".equals(messageType)){
                                        Intent intent=new Intent(MessageActivity.this, MessageDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("message", (Serializable) runMessages.get(i));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else if("3".equals(messageType)){
                                        Intent intent=new Intent(MessageActivity.this, CircleDetailActivity.class);
                                        intent.putExtra("momentId",runMessages.get(i).getMessagerelaid());
                                        startActivity(intent);
                                        CircleDetailActivity.Where_Is_Comming= 3;
                                    }else{
                                        //获取新闻Id，判断新闻Id时候为空，若为空，加载通知详情
                                        // 根据新闻Id 调取后台接口获取新闻详情并跳转新闻详情页面
                                        String newsId=runMessages.get(i).getUserId();
                                        // The row's userId value serves as the news id here. A
                                        // null or empty id opens SystemMessageActivity with the
                                        // serialized message; any other value fetches the news
                                        // under code 515 instead of opening a screen at once.
                                        if(newsId == null||newsId.equals("")){
                                            Intent intent=new Intent(MessageActivity.this, SystemMessageActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("message", (Serializable) runMessages.get(i));
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }else{
                                            //新闻详情
                                            Map<String, String> map = new HashMap<>();
                                            map.put("userId", userId);
                                            map.put("newsId", newsId);
                                            // Sends userId and newsId; the reply comes back to
                                            // this same handler as code 515.
                                            NetUtil.executeHttpRequest(getApplicationContext(), map,
                                                    "https://api.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GTE_NEWS.getOpt(),
                                                    mHandler, 515);
                                        }


                                    }

                                }
                            });
                        }else{
                            lv_message.setAdapter(new MessageAdapter(getApplicationContext(),runMessages));
                        }

                    }
                    break;
                case 1031:
                    JSONObject responseClear= (JSONObject) msg.obj;
                    // Only logs; a reply without success is passed over with no message to the
                    // user.
                    if(responseClear.getBoolean("success").equals(true)){
                        Log.e("消息状态设置","success");
                    }
                    break;
                case 515:
                    JSONObject res = (JSONObject) msg.obj;
                    // statusCode 1 marks success; the "data" string is parsed into News, and a
                    // null parse result opens nothing.
                    if(res.getIntValue("statusCode")==1){
                        Log.e("获取本地新闻成功","获取本地新闻成功");
                        Log.e("获取本地新闻成功","获取本地新闻成功");
                        News news=JSON.parseObject(res.getString("data"),News.class);
                        if(news!=null){
                            Intent intent = new Intent(MessageActivity.this, ShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("news",news);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;

            }
        }
    };
}
