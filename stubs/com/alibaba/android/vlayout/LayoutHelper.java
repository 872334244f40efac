// Stand-in for vlayout's LayoutHelper (com.alibaba.android.vlayout 1.2.x), whose served builds use
// the support RecyclerView: how a sub-adapter's items are laid out. The stand-in's layout manager
// lays every item out in one column, so a helper carries no settings.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
