// Stand-in for the maker's commend_lib DPImageView (com.j176163009.commend_lib, not in the tree and
// served by no registry): a plain image view.
package com.j176163009.commend_lib.baseadapter.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class DPImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
