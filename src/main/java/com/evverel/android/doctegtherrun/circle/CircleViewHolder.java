/*
 * Holds one feed post's row views: avatar, name, time, follow, like and comment controls,
 * expandable text, up-to-five-image grid, and the comment list. The constructor looks each view up
 * once by id from the inflated item, so the adapter can bind later without searching again.
 */
package com.evverel.android.doctegtherrun.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.groupcircle.GroupCommentListView;

/**
 * 运动圈内容布局
 */

public class CircleViewHolder extends RecyclerView.ViewHolder {
    //头像
    public ImageView headIv;
    //名字
    public TextView nameTv;
    //时间
    public TextView tv_time;
    //关注
    public TextView tv_concern;
    //赞
    public TextView tv_praise;
    //赞的图片
    public ImageView iv_praise;
    //评论
    public TextView tv_comment;
    /**
     * Row that holds the extra comment controls, with tv_number_comment showing a count inside it.
     */
    public LinearLayout ll_more_comment;
    public TextView tv_number_comment;
    public TextView deleteBtn;
    //内容
    public ExpandTextView contentTv;
    //九宫格图片
    public MultiImageView multiImageView;
    //五张图片
    public FiveImageView five_image;
    //赞和评论
    public LinearLayout digCommentBody;
    //评论内容
    public GroupCommentListView commentList;
    /**
     * The constructor does not set this, so it stays 0 until the owner assigns it.
     */
    public int viewType;

    /**
     * Each cast must match the widget type in the item layout, or this constructor throws
     * ClassCastException. An id that is missing from the layout leaves its field null.
     */
    public CircleViewHolder(View itemView) {
        super(itemView);
        headIv = (ImageView) itemView.findViewById(R.id.headIv);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_concern = (TextView) itemView.findViewById(R.id.tv_concern);
        tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);
        iv_praise = (ImageView) itemView.findViewById(R.id.iv_praise);
        tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        ll_more_comment = (LinearLayout) itemView.findViewById(R.id.ll_more_comment);
        tv_number_comment = (TextView) itemView.findViewById(R.id.tv_number_comment);
        five_image = (FiveImageView) itemView.findViewById(R.id.five_image);

        contentTv = (ExpandTextView) itemView.findViewById(R.id.contentTv);
        deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
        digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
        commentList = (GroupCommentListView) itemView.findViewById(R.id.commentList);
    }
}
