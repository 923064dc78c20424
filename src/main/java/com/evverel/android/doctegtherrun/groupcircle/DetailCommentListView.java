/*
 * Overrides only makeItem, so GroupCommentListView.setDatas still builds one row per comment and
 * wires its click and long-click. Each row here is inflated from a layout instead of being a
 * single TextView.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.circle.GlideCircleTransform;
import com.evverel.android.doctegtherrun.utils.DateUtils;

import java.util.Date;

/**
 * 动态详情页的评论列表：与GroupCommentListView相同，但每行带头像、昵称和时间
 */
public class DetailCommentListView extends GroupCommentListView {

    public DetailCommentListView(Context context) {
        super(context);
    }

    public DetailCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View makeItem(Momentcomment comment) {
        // attachToRoot is false because setDatas adds the row itself; attaching here as well would
        // add it twice.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_comment_item, this, false);
        // The row gets a circular avatar through Glide with circle_avater as placeholder, the name
        // from enable with emoji restored, a time relative to today from createTime, and the same
        // text the simple list builds through commentText.
        ImageView avatar = (ImageView) item.findViewById(R.id.view_comment_avatar);
        // operateType holds the commenter's avatar.
        Glide.with(getContext()).load(comment.getOperateType()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.circle_avater).transform(new GlideCircleTransform(getContext())).into(avatar);
        ((TextView) item.findViewById(R.id.view_comment_name)).setText(recover(comment.getEnable()));
        ((TextView) item.findViewById(R.id.view_comment_time)).setText(DateUtils.fromToday(new Date(comment.getCreateTime())));
        ((TextView) item.findViewById(R.id.view_comment_content)).setText(commentText(comment));
        return item;
    }
}
