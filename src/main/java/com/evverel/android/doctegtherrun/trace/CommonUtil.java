package com.evverel.android.doctegtherrun.trace;

public class CommonUtil {
    /** True for the 0,0 point a tracking fix carries when it has no position. */
    public static boolean isZeroPoint(double latitude, double longitude) {
        // Within a millionth of a degree of 0,0, about 0.1 m.
        return Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6;
    }
}
