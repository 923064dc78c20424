/*
 * Caches the child views of one inflated group-circle list item so a RecyclerView adapter can fill
 * them without repeating lookups. The constructor does all the work: it looks up each widget by id
 * in the item view and casts it to its field's type. The public fields are then read and written
 * directly by whatever code binds data to the item.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.circle.ExpandTextView;
import com.evverel.android.doctegtherrun.circle.FiveImageView;
import com.evverel.android.doctegtherrun.circle.MultiImageView;

public class GroupCircleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Not touched by the constructor, so it stays 0 until the code that creates or binds the
     * holder assigns it.
     */
    public int viewType;

    public FiveImageView five_image;
    public MultiImageView multiImageView;
    public ImageView headIv;
    public TextView nameTv, deleteBtn,
            tv_time, tv_number_comment, tv_praise, tv_comment, tv_concern;
    public ImageView iv_praise;
    public ExpandTextView contentTv;
    public LinearLayout digCommentBody, ll_more_comment;
    public GroupCommentListView commentList;

    /**
     * Each cast assumes the inflated layout holds a view with that id and a matching type.
     * findViewById yields null for an id that is not in this item, and a view of the wrong type
     * throws ClassCastException right here.
     */
    public GroupCircleViewHolder(final View itemView) {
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
