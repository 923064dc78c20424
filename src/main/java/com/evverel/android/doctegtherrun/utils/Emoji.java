package com.evverel.android.doctegtherrun.utils;

/** Tells whether a text holds emoji, which names and search words may not contain. */
public class Emoji {
    public static boolean containsEmoji(String text) {
        // Steps by code point so a surrogate pair is tested once as one character, not as two
        // halves.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        // Everything above 0xFFFF counts as emoji, including characters there that are not emoji.
        return cp > 0xFFFF                          // pictographs outside the basic plane
                || (cp >= 0x2600 && cp <= 0x27BF)   // miscellaneous symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)   // technical symbols (watch, hourglass...)
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // arrows, stars
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3; // joiners and emoji selectors
    }
}
