/*
 * Holds the name string of the app's custom JPush message permission.
 */
package com.evverel.android.doctegtherrun;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evverel.android.doctegtherrun.permission.JPUSH_MESSAGE";
    }
}
