package com.evverel.android.doctegtherrun.trace;

/** The latest position the tracking service reported during a run. */
public class CurrentLocation {
    /** Time of the fix, in seconds as the tracking service gives it. */
    public static long locTime = 0;
    /**
     * 0 until a fix arrives; isZeroPoint reads that as no position.
     */
    public static double latitude = 0;
    public static double longitude = 0;
}
