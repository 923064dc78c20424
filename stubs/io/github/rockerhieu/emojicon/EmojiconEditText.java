// Stands in for io.github.rockerhieu.emojicon.EmojiconEditText (not served by any registry): an
// EditText; emoji are plain Unicode text that Android draws itself.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
