// Stands in for com.zhouwei.mzbanner.holder.MZHolderCreator (MZBannerView, not served by any
// registry): makes one view holder per banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
