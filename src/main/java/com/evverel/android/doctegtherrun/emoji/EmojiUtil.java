package com.evverel.android.doctegtherrun.emoji;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji <-> text the server can store: each emoji (a character outside the basic plane) is sent
 * as "[" + its URL-encoded UTF-8 bytes + "]", and turned back when shown.
 */
public class EmojiUtil {
    /**
     * Matches "[" followed by one or more %XX with upper-case hex, then "]". URLEncoder emits
     * upper-case, so "😀" encodes as "[%F0%9F%98%80]" and matches.
     */
    private static final Pattern ENCODED = Pattern.compile("\\[((?:%[0-9A-F]{2})+)\\]");

    /**
     * Unlike emojiRecovery, null text throws here.
     */
    public static String emojiEncode(String text) throws UnsupportedEncodingException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            out.append(cp > 0xFFFF ? "[" + URLEncoder.encode(ch, "UTF-8") + "]" : ch);
            // Advancing by charCount treats a surrogate pair as one character.
            i += Character.charCount(cp);
        }
        return out.toString();
    }

    public static String emojiRecovery(String text) throws UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        Matcher m = ENCODED.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps any "$" or "\" in the decoded text literal.
            m.appendReplacement(out, Matcher.quoteReplacement(URLDecoder.decode(m.group(1), "UTF-8")));
        }
        return m.appendTail(out).toString();
    }
}
