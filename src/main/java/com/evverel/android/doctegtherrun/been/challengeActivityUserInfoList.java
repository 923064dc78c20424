package com.evverel.android.doctegtherrun.been;

/**
 * A user's entry in a challenge activity (element of Site's list).
 */
public class challengeActivityUserInfoList {
}
