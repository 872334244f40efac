// Stand-in for vlayout's SingleLayoutHelper (com.alibaba.android.vlayout 1.2.x), whose served
// builds use the support RecyclerView: one item across the full width.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}
