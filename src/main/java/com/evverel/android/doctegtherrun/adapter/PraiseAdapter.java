/*
 * Shows the avatars of users in a Likelist list as a RecyclerView, with one item_praise_avatar row
 * per entry held in a PraiseHodler. Each bind loads the entry's user image into the holder's image
 * view through the Universal Image Loader singleton.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.groupcircle.Likelist;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PraiseAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Likelist> likelist;

    public PraiseAdapter(Context context, List<Likelist> likelist) {
        this.likelist = likelist;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Inflated without a parent; PraiseHodler performs the single view lookup.
        View view = View.inflate(mContext, R.layout.item_praise_avatar, null);
        PraiseHodler praiseHodler = new PraiseHodler(view);
        return praiseHodler;
    }

    /**
     * These fields are declared between methods but are still initialized at construction, before
     * any binding; images use the stub placeholder, memory and disk caching, and a 90-pixel corner
     * radius.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90)).build();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PraiseHodler praiseHodler = (PraiseHodler) holder;
        imageLoader.getInstance().displayImage(likelist.get(position).getUserImage(), praiseHodler.iv_praise, options);

    }

    @Override
    public int getItemCount() {
        // Read from the list held by reference, so the caller's changes appear once the adapter is
        // notified.
        return likelist.size();
    }

}
