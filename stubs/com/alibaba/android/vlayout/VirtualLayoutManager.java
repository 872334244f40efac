// Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android.vlayout 1.2.x), whose served
// builds use the support RecyclerView: on the androidx RecyclerView it lays the items of all
// sub-adapters out one under the other, in order.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
