/*
 * Binds a list of training periods to a RecyclerView, one card per period with its prize picture,
 * period name and description. GalleryViewHolder looks up its three views once, so
 * onBindViewHolder only has to fill them. Glide loads the picture asynchronously.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.TrainDeatil;

import java.util.List;

/**
 * Horizontal strip of a training plan's periods: each period's prize picture, name and description.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TrainDeatil> trainDeatils;

    public GalleryAdapter(Context context, List<TrainDeatil> trainDeatils) {
        mContext = context;
        this.trainDeatils = trainDeatils;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card the RecyclerView's layout params,
        // while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only GalleryViewHolder instances.
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
        TrainDeatil trainDeatil = trainDeatils.get(position);
        // Glide ties the request to the lifecycle it derives from mContext. For a recycled holder
        // it replaces the load still pending for the same ImageView, so an old period's picture
        // does not land on the new row.
        Glide.with(mContext).load(trainDeatil.getPrizeImg()).into(new GlideDrawableImageViewTarget(galleryViewHolder.iv_prize_img));
        galleryViewHolder.tv_period_name.setText(trainDeatil.getTrainPeriodName());
        galleryViewHolder.tv_period_des.setText(trainDeatil.getTrainPeriodDescribe());
    }

    @Override
    public int getItemCount() {
        return trainDeatils.size();
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_prize_img;
        TextView tv_period_name;
        TextView tv_period_des;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            iv_prize_img = (ImageView) itemView.findViewById(R.id.iv_prize_img);
            tv_period_name = (TextView) itemView.findViewById(R.id.tv_period_name);
            tv_period_des = (TextView) itemView.findViewById(R.id.tv_period_des);
        }
    }
}
