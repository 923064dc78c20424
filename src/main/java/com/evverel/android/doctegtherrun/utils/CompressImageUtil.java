package com.evverel.android.doctegtherrun.utils;

import com.evverel.android.doctegtherrun.been.ImageBeen;

import java.util.ArrayList;
import java.util.List;

/** The pictures picked for the post being written; the release screens add, read and clear them. */
public class CompressImageUtil {
    /**
     * One list for the whole process, so every screen sees the others' additions and clears.
     */
    public static List<ImageBeen> selectPaths = new ArrayList<>();
}
