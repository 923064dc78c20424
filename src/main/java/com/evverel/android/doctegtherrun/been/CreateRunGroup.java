package com.evverel.android.doctegtherrun.been;

/**
 * A run group being created.
 */
public class CreateRunGroup {
}
