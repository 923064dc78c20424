/*
 * Folds long moment text to six lines, using a vertical layout of a text view and a toggle.
 * setText decodes the emoji encoding, lays the text out unfolded, and just before the next draw
 * counts its lines to decide whether the toggle is shown. applyExpand then sets the line limit and
 * the toggle label from the current isExpand flag. A tap on the toggle flips the flag and reports
 * the new state to an optional listener, so a caller can keep that state.
 */
package com.evverel.android.doctegtherrun.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;

import java.io.UnsupportedEncodingException;

/**
 * 动态正文：超过MAX_LINES行时折叠，点“全文”展开、点“收起”折叠
 */
public class ExpandTextView extends LinearLayout {
    private static final int MAX_LINES = 6;
    private TextView contentText;
    private TextView textPlus;
    /**
     * Starts false, and setText leaves it unchanged, so a caller that reuses this view must call
     * setExpand to restore a row's own state.
     */
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_expand_text, this);
        contentText = (TextView) findViewById(R.id.view_expand_content);
        textPlus = (TextView) findViewById(R.id.view_expand_toggle);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the listener is notified, so the listener receives
                // the new value.
                setExpand(!isExpand);
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand);
                }
            }
        });
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        applyExpand();
    }

    private void applyExpand() {
        // Only a text with a toggle (longer than MAX_LINES) is ever folded.
        boolean fold = textPlus.getVisibility() == View.VISIBLE && !isExpand;
        contentText.setMaxLines(fold ? MAX_LINES : Integer.MAX_VALUE);
        // The label follows isExpand even while the toggle is hidden.
        textPlus.setText(isExpand ? "收起" : "全文");
    }

    /**
     * @param text the moment text as the server keeps it (emoji encoded)
     */
    public void setText(String text) {
        try {
            // If decoding throws, text keeps its raw value and is shown undecoded.
            text = EmojiUtil.emojiRecovery(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Lifts any earlier fold so that getLineCount measures the full text.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(text);
        // The full line count is known once the unfolded text is laid out, just before drawing.
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the check runs only once for each setText.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: 8 lines exceed MAX_LINES of 6, so the toggle shows and a collapsed view
                // keeps 6 lines; text of exactly 6 lines hides the toggle.
                textPlus.setVisibility(contentText.getLineCount() > MAX_LINES ? View.VISIBLE : View.GONE);
                applyExpand();
                return true;
            }
        });
    }
}
