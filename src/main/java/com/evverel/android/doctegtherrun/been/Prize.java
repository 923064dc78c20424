/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.evverel.android.doctegtherrun.been;

public class Prize {
}
