/*
 * Binds SearchRunGroup results to item_my_run_group rows in a ListView-style widget. getView
 * reuses a recycled row through the ViewHolder in its tag, or inflates and tags a new row. It then
 * fills the name, location, member label, topic and picture. A marker image is shown only when the
 * admin field equals 我的, and is otherwise set to GONE so it takes no space.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.SearchRunGroup;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SearchRunGroupAdapter extends BaseAdapter {
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by every row: the stub icon shows while loading and for empty or failed URIs, images
     * are cached in memory and on disk, and corners are rounded with radius 10.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
    private Context context;
    private List<SearchRunGroup> myRunGroups;
    public SearchRunGroupAdapter(Context context, List<SearchRunGroup> myRunGroups){
        this.context = context;
        this.myRunGroups = myRunGroups;
    }

    @Override
    public int getCount() {
        return myRunGroups.size();
    }

    @Override
    public Object getItem(int i) {
        return myRunGroups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        if (view == null){
            // Inflated with a null parent, so the list gives the row default layout parameters
            // instead of the layout root's own.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_run_group, null);
            holder = new ViewHolder();
            holder.tv_run_group_name = (TextView) view.findViewById(R.id.tv_run_group_name);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_person_num = (TextView) view.findViewById(R.id.tv_person_num);
            holder.tv_run_dec = (TextView) view.findViewById(R.id.tv_run_dec);
            holder.ivMyTip = (ImageView) view.findViewById(R.id.tvMyTip);
            holder.iv_run_img = (ImageView) view.findViewById(R.id.iv_run_img);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        SearchRunGroup data = myRunGroups.get(i);
        String admin = data.getGroupAdmin();
        // Logs each row's admin value at error level on every bind.
        Log.e("adminadmin",""+admin);
        // Both branches set visibility because rows are recycled. equals is called on the admin
        // value, so getGroupAdmin must not return null.
        if (admin.equals("我的")){
            holder.ivMyTip.setVisibility(View.VISIBLE);
        }else {
            holder.ivMyTip.setVisibility(View.GONE);
        }
        try {
            holder.tv_run_group_name.setText(EmojiUtil.emojiRecovery(data.getGroupName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.tv_address.setText("所属地："+data.getGroupLocation());
        // The 成员数 label is filled from getStatus.
        holder.tv_person_num.setText("成员数："+data.getStatus());
        holder.tv_run_dec.setText(data.getGroupTopic());
        imageLoader.getInstance().displayImage(data.getGrpupImg(), holder.iv_run_img, options);
        return view;
    }
    public class ViewHolder{
        private TextView tv_run_group_name,tv_address,tv_person_num,
                tv_run_dec;
        private ImageView iv_run_img,ivMyTip;
    }
}
