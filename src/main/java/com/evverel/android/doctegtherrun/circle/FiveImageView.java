/*
 * Shows one to five image URLs, picking an inflated layout by the list size, and loads each URL
 * into its slot with Glide. setList stores the list and rebuilds all children through initView.
 * Each slot gets a click listener fixed to that image's index. The outer OnItemClickListener is
 * read only when a tap happens, so it can be registered before or after setList.
 */
package com.evverel.android.doctegtherrun.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evverel.android.doctegtherrun.R;

import java.util.List;

/**
 * 运动圈   一到五张图片的展示
 */
public class FiveImageView extends LinearLayout {
    /**
     * Last list passed to setList. Its size picks the layout and its indices match click
     * positions.
     */
    private List<String> imagesList;
    /**
     * Receives taps. It may be null, in which case taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Root of the most recently inflated layout, replaced on each rebuild.
     */
    private View mView;

    public FiveImageView(Context context) {
        super(context);
    }

    public FiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 条目点击事件
     */
    public interface OnItemClickListener {
        /**
         * position is the tapped image's index in the list given to setList, from 0 to 4.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * 根据图片列表显示view的内容
     *
     * @param imageList
     * @throws IllegalArgumentException
     */
    public void setList(List<String> imageList, Context context) throws
            IllegalArgumentException {
        // A null list is rejected here. An empty list passes and simply shows nothing.
        if (imageList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imagesList = imageList;
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // Clears the previous layout first. Without this, calling setList again on a reused row
        // would stack a second grid under the old one.
        this.removeAllViews();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;//获取当前整个屏幕的宽
        int height = dm.heightPixels;//获取当前整个屏幕的高
        // Only sizes 1 to 5 match a branch, so an empty list or six or more URLs leave the view
        // with no children. The size checks exclude each other, so at most one branch runs.
        if (imagesList.size() == 1) {
            // Inflating with a null parent drops the layout root's own params. The later addView
            // call supplies MATCH_PARENT width and WRAP_CONTENT height.
            mView = LayoutInflater.from(context).inflate(R.layout.five_image_one, null);
            ImageView iv_one_one = (ImageView) mView.findViewById(R.id.iv_one_one);
            Log.e("1张", "1张");
            Log.e("1张", "1张");
            // Position 0 is the first list index, so a listener can open imagesList.get(0)
            // directly.
            iv_one_one.setOnClickListener(new ImageOnClickListener(0));
            // DiskCacheStrategy.ALL keeps both the fetched source and the resized result on disk,
            // so scrolling back to a row reloads from disk instead of the network.
            Glide.with(getContext()).load(imagesList.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_one_one);
            addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // For two URLs, the first goes to iv_two_one with position 0 and the second to iv_two_two
        // with position 1.
        if (imagesList.size() == 2) {
            Log.e("2张", "2张");
            Log.e("2张", "2张");
            mView = LayoutInflater.from(context).inflate(R.layout.five_image_two, null);
            ImageView iv_two_one = (ImageView) mView.findViewById(R.id.iv_two_one);
            ImageView iv_two_two = (ImageView) mView.findViewById(R.id.iv_two_two);
            iv_two_one.setOnClickListener(new ImageOnClickListener(0));
            iv_two_two.setOnClickListener(new ImageOnClickListener(1));
            Glide.with(getContext()).load(imagesList.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_two_one);
            Glide.with(getContext()).load(imagesList.get(1)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_two_two);
            addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (imagesList.size() == 3) {
            Log.e("3张", "3张");
            Log.e("3张", "3张");
            mView = LayoutInflater.from(context).inflate(R.layout.five_image_three, null);
            ImageView iv_three_one = (ImageView) mView.findViewById(R.id.iv_three_one);
            ImageView iv_three_two = (ImageView) mView.findViewById(R.id.iv_three_two);
            ImageView iv_three_three = (ImageView) mView.findViewById(R.id.iv_three_three);
            iv_three_one.setOnClickListener(new ImageOnClickListener(0));
            iv_three_two.setOnClickListener(new ImageOnClickListener(1));
            iv_three_three.setOnClickListener(new ImageOnClickListener(2));
            Glide.with(getContext()).load(imagesList.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_three_one);
            Glide.with(getContext()).load(imagesList.get(1)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_three_two);
            Glide.with(getContext()).load(imagesList.get(2)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_three_three);
            addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (imagesList.size() == 4) {
            Log.e("4张", "4张");
            Log.e("4张", "4张");
            mView = LayoutInflater.from(context).inflate(R.layout.five_image_four, null);
            ImageView iv_four_one = (ImageView) mView.findViewById(R.id.iv_four_one);
            ImageView iv_four_two = (ImageView) mView.findViewById(R.id.iv_four_two);
            ImageView iv_four_three = (ImageView) mView.findViewById(R.id.iv_four_three);
            ImageView iv_four_four = (ImageView) mView.findViewById(R.id.iv_four_four);
            iv_four_one.setOnClickListener(new ImageOnClickListener(0));
            iv_four_two.setOnClickListener(new ImageOnClickListener(1));
            iv_four_three.setOnClickListener(new ImageOnClickListener(2));
            iv_four_four.setOnClickListener(new ImageOnClickListener(3));
            Glide.with(getContext()).load(imagesList.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_four_one);
            Glide.with(getContext()).load(imagesList.get(1)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_four_two);
            Glide.with(getContext()).load(imagesList.get(2)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_four_three);
            Glide.with(getContext()).load(imagesList.get(3)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_four_four);
            addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // For five URLs, slots iv_five_one to iv_five_five get positions 0 to 4 and load
        // imagesList.get(0) to get(4) in the same order.
        if (imagesList.size() == 5) {
            Log.e("5张", "5张");
            Log.e("5张", "5张");
            mView = LayoutInflater.from(context).inflate(R.layout.five_image_five, null);
            ImageView iv_five_one = (ImageView) mView.findViewById(R.id.iv_five_one);
            ImageView iv_five_two = (ImageView) mView.findViewById(R.id.iv_five_two);
            ImageView iv_five_three = (ImageView) mView.findViewById(R.id.iv_five_three);
            ImageView iv_five_four = (ImageView) mView.findViewById(R.id.iv_five_four);
            ImageView iv_five_five = (ImageView) mView.findViewById(R.id.iv_five_five);
            iv_five_one.setOnClickListener(new ImageOnClickListener(0));
            iv_five_two.setOnClickListener(new ImageOnClickListener(1));
            iv_five_three.setOnClickListener(new ImageOnClickListener(2));
            iv_five_four.setOnClickListener(new ImageOnClickListener(3));
            iv_five_five.setOnClickListener(new ImageOnClickListener(4));
            Glide.with(getContext()).load(imagesList.get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_five_one);
            Glide.with(getContext()).load(imagesList.get(1)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_five_two);
            Glide.with(getContext()).load(imagesList.get(2)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_five_three);
            Glide.with(getContext()).load(imagesList.get(3)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_five_four);
            Glide.with(getContext()).load(imagesList.get(4)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_five_five);
            addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 图片点击事件
     */
    private class ImageOnClickListener implements OnClickListener {
        /**
         * Fixed when the listener is created in initView and never changed, so each slot always
         * reports the same index.
         */
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, a tap does nothing and causes no error.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }
}
