// Stand-in for the maker's commend_lib DPRecyclerView (com.j176163009.commend_lib, not in the tree and
// served by no registry): a plain RecyclerView.
package com.j176163009.commend_lib.baseadapter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class DPRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
