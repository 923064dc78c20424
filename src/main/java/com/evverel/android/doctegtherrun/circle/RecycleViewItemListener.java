/*
 * Callback for a tap or a long press on a list item, given the item's position.
 */
package com.evverel.android.doctegtherrun.circle;

public interface RecycleViewItemListener {
  void onItemClick(int pos);
  boolean onItemLongClick(int pos);
}
