/*
 * Renders comments as plain child views of a vertical LinearLayout instead of an adapter-backed
 * list, so each setDatas call discards and rebuilds every row. Each row comes from makeItem, which
 * subclasses override, and gets click and long-click handlers that report the comment's index to
 * the optional listeners. Names are coloured with NAME_COLOR through appendName. All text passes
 * through recover, which restores encoded emoji and turns null into an empty string. The
 * commenter's name is read from enable.
 */
package com.evverel.android.doctegtherrun.groupcircle;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.emoji.EmojiUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 动态下的评论列表，每条评论一行：“昵称: 内容”或“昵称 回复 昵称: 内容”
 */
public class GroupCommentListView extends LinearLayout {
    /**
     * ARGB colour with full alpha, applied to every name span.
     */
    protected static final int NAME_COLOR = 0xff418aff;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public GroupCommentListView(Context context) {
        super(context);
        // Rows stack vertically; without this LinearLayout lays them out horizontally.
        setOrientation(VERTICAL);
    }

    public GroupCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public interface OnItemClickListener {
        void onItemClick(int commentPosition);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int commentPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Rebuilds the rows, one child per comment in list order, so getChildAt(i) is comment i.
     */
    public void setDatas(List<Momentcomment> datas) {
        // The old rows are cleared first, so a shorter list leaves no stale rows and an empty list
        // leaves the view empty; datas must not be null.
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // A final copy of i for the listeners, so each row reports its own index; for example,
            // the third row reports 2.
            final int position = i;
            View item = makeItem(datas.get(i));
            // The listeners are read at click time, so they may be set after the data.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position);
                        // Returning true consumes the long press; with no listener it returns
                        // false, so the press is not consumed.
                        return true;
                    }
                    return false;
                }
            });
            addView(item);
        }
    }

    protected View makeItem(Momentcomment comment) {
        TextView textView = new TextView(getContext());
        // 2dp above and below, converted to pixels; for example, density 3 gives 6px.
        int padding = (int) (2 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xffcbcbcb);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, comment.getEnable());
        // A reply gets only a space, because commentText then adds "回复 name: ", giving "A 回复 B:
        // hi" against "A: hi".
        builder.append(isReply(comment) ? " " : ": ");
        builder.append(commentText(comment));
        textView.setText(builder);
        return textView;
    }

    /**
     * A reply has relativeId set, and its momentId holds the name of the one replied to.
     */
    private static boolean isReply(Momentcomment comment) {
        return !TextUtils.isEmpty(comment.getRelativeId());
    }

    /**
     * The text of a comment, headed by "回复 name: " when it is a reply.
     */
    protected CharSequence commentText(Momentcomment comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (isReply(comment)) {
            builder.append("回复 ");
            appendName(builder, comment.getMomentId());
            builder.append(": ");
        }
        builder.append(recover(comment.getMomentComment()));
        return builder;
    }

    protected static String recover(String text) {
        try {
            // emojiRecovery returns null for null, which becomes "" below.
            text = EmojiUtil.emojiRecovery(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text == null ? "" : text;
    }

    private static void appendName(SpannableStringBuilder builder, String name) {
        // The span covers only the name just appended; for example, appending "Bob" to "A "
        // colours positions 2 to 5.
        int start = builder.length();
        builder.append(recover(name));
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as ": ", out of the colour.
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
