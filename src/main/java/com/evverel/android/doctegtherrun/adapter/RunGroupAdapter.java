/*
 * Shows run groups in a RecyclerView, each row a run_group_item with a name and a picture, and
 * opens GroupHomeActivity for the tapped group. onBindViewHolder stores the row's position in the
 * row view's tag and attaches one shared click listener. That listener reads the tag back to find
 * the group in runGroups. The displayed name passes through EmojiUtil.emojiRecovery, while the raw
 * name goes into the intent.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.been.MyRunGroup;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class RunGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyRunGroup> runGroups;
    private Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();
    public RunGroupAdapter(Context context, List<MyRunGroup> runGroups) {
        this.runGroups = runGroups;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_* attributes are not resolved against the
        // RecyclerView.
        View view = View.inflate(mContext, R.layout.run_group_item, null);
        RunViewHodler runViewHodler = new RunViewHodler(view);
        return runViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RunViewHodler runViewHodler = (RunViewHodler) holder;
        try {
            runViewHodler.tv_run_name.setText(EmojiUtil.emojiRecovery(runGroups.get(position).getGroupName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        imageLoader.getInstance().displayImage(runGroups.get(position).getGrpupImg(),
                runViewHodler.iv_run_img, options);
        // The tag is rewritten on every bind, so the listener sees the position this holder was
        // last bound to.
        runViewHodler.itemView.setTag(position);
        runViewHodler.itemView.setOnClickListener(myClickListener);
    }


    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The position was stored as an int, comes back boxed as an Integer, and is unboxed by
            // this cast.
            int position = (int) view.getTag();
            Intent intent = new Intent(mContext, GroupHomeActivity.class);
            // The group id is turned into a String by concatenation before being put into the
            // intent.
            intent.putExtra("runGroupId", runGroups.get(position).getGroupId()+"");
            intent.putExtra("runCreateUser", runGroups.get(position).getCreateUser());
            intent.putExtra("runGroupName", runGroups.get(position).getGroupName());
            mContext.startActivity(intent);

        }
    };


    @Override
    public int getItemCount() {
        return runGroups.size();
    }
}
