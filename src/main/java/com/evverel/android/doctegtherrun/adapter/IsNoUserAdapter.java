/*
 * Lists contacts who are not app users, showing each name with an invite button that sends them an
 * SMS. Rows are recycled through a ViewHolder tag. Each bind installs a new click listener that
 * captures the row's final position, so a recycled button acts for the contact the row now shows.
 * The click handler strips spaces from the phone number and hands it, a fixed invitation text and
 * the context to RunUtil.doSendSMSTo.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.NotAppUser;
import com.evverel.android.doctegtherrun.utils.RunUtil;

import java.util.List;

/**
 * 没有注册的用户的的适配器
 */
public class IsNoUserAdapter extends BaseAdapter {

    private List<NotAppUser> datas;
    private Context context;

    public IsNoUserAdapter(Context context, List<NotAppUser> datas) {
        this.context = context;
        this.datas = datas;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.is_no_user_list_item,null);
            holder = new ViewHolder();
            holder.item_image = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tx_time = (TextView) convertView.findViewById(R.id.tx_name);
            holder.btn_invitation = (Button) convertView.findViewById(R.id.btn_invitation);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // tx_time holds the contact's user name, found under R.id.tx_name.
        holder.tx_time.setText(datas.get(position).getUserName());

        /**
         * 点击邀请
         */
        holder.btn_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed before logging and sending, so a number stored with grouping
                // spaces reaches the SMS call as one string; other separators such as dashes are
                // kept.
                Log.e("phone",datas.get(position).getPhone().replace(" ",""));
                // datas is read when the button is clicked, not when the row was bound, so the
                // contact at that position at click time is the one invited.
                RunUtil.doSendSMSTo(datas.get(position).getPhone().replace(" ",""),"快来医起走和我一起健康运动吧，我在“西安”跑团（跑团ID：88888112）等你喔，快来注册加入吧。http://a.app.qq.com/o/simple.jsp?pkgname=com.evverel.android.doctegtherrun",context );
            }
        });
        return convertView;
    }
    class ViewHolder{
        /**
         * 头像
         */
        ImageView item_image;
        /**
         * 名字
         */
        TextView tx_time;
        /**
         * 邀请按钮
         */
        Button btn_invitation;
    }
}
