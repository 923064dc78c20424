// Stands in for io.github.rockerhieu.emojicon.EmojiconTextView (not served by any registry): a
// TextView; emoji are plain Unicode text that Android draws itself.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
