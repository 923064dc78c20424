/*
 * Lists AppUser entries with an avatar, a name and an invitation button, and sends an invitation
 * to the server when the button is pressed. getView fills each row through a tagged ViewHolder,
 * loads the avatar with Glide and sets the button from the user's isFriend value. The click
 * handler builds a parameter map from the logged-in user's id, the runGroupId passed to the
 * constructor and the row user's id, then hands it to NetUtil with mHandler and the what-code
 * 1002. The button text doubles as the pending state: while it reads the pending label, clicks
 * send nothing.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.AppUser;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserAdapter extends BaseAdapter {
    private String runGroupId;
    private List<AppUser> datas;
    private Context context;
    public UserAdapter(Context context, List<AppUser> list, String runGroupId){
        this.context = context;
        datas = list;
        this.runGroupId = runGroupId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The default Handler constructor binds to the Looper of the thread that creates the adapter.
     * Replies posted under what 1002 are cast to a fastjson JSONObject, so a reply of any other
     * type throws here.
     */
    private Handler mHandler = new Handler() {

        /**
         * 受理消息
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any what-code other than 1002 is ignored.
            switch (msg.what) {
                case 1002:
                    JSONObject obj = (JSONObject) msg.obj;
                    int statusCode = obj.getIntValue("statusCode");
                    if (statusCode == 1) {
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item, null);
            holder = new ViewHolder();
            holder.item_image = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tx_time = (TextView) convertView.findViewById(R.id.tx_name);
            holder.btn_invitation = (Button) convertView.findViewById(R.id.btn_invitation);
            holder.tx_friend = (TextView) convertView.findViewById(R.id.tx_friend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tx_time.setText(datas.get(position).getUserName()+"("+datas.get(position).getName()+")");
        // The final copy lets the anonymous listener reach this holder.
        final ViewHolder finalHolder = holder;
        // Glide ties the load to the context's lifecycle and cancels an earlier load into the same
        // recycled ImageView.
        Glide.with(context).load(datas.get(position).getUserImg()).into(holder.item_image);
        holder.tx_time.setText(datas.get(position).getUserName());
        // isFriend "2" hides the button and shows the friend mark. Any other value shows the
        // button, labelled as pending for "0" and as an invitation otherwise. A null isFriend
        // leaves the recycled row's state untouched.
        if (datas.get(position).getIsFriend()!=null){
            if (datas.get(position).getIsFriend().equals("2")){
                holder.btn_invitation.setVisibility(View.GONE);
                holder.tx_friend.setVisibility(View.VISIBLE);
            }else {
                holder.btn_invitation.setVisibility(View.VISIBLE);
                holder.tx_friend.setVisibility(View.GONE);
                if (datas.get(position).getIsFriend().equals("0")){
                    holder.btn_invitation.setText("申请中");
                }else {
                    holder.btn_invitation.setText("邀请");
                }
            }
        }
        // A new listener replaces the old one on every bind, so the captured position always
        // belongs to the row currently shown.
        holder.btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label checked here is the same one set below after sending, so a second
                // click on that row sends nothing. The label set in getView for isFriend "0"
                // blocks sending in the same way.
                if (!finalHolder.btn_invitation.getText().equals("申请中")){
                    // A TreeMap iterates its keys in sorted order: flag, groupMember, runGroupId,
                    // userId.
                    Map<String, String> params = new TreeMap<>();
                    params.put("userId", LoginReInfoSharedPrefHelper.getInstance(context)
                            .getLoginReInfo(context).getUserId());

                        params.put("runGroupId", runGroupId);
                        params.put("groupMember", datas.get(position).getUserId());

                    params.put("flag", "2");
                    // 链接服务器修改跑团信息
                    NetUtil.executeHttpRequest(
                            context,
                            params,
                            "https://www.api-host.example/yqp/rest/" + ServerInterfaceDefinition.OPT_UPDATE_RUNGROUP.getOpt(),
                            mHandler, 1002);
                    // Set right after the request is issued, without waiting for mHandler's reply.
                    // The user's isFriend is not changed, so when the row is bound again its label
                    // is recomputed from isFriend.
                    finalHolder.btn_invitation.setText("申请中");
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView item_image;
        TextView tx_time;
        Button btn_invitation;
        TextView tx_friend;
    }

}
