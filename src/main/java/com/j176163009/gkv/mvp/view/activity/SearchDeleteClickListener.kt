/*
 * A tap opens the activity's confirm dialog. The callback passed to it deletes all records through
 * mRecordsDao, which must be non-null by then or the !! throws.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.DialogInterface
import android.view.View

/**
 * The search history's delete button: asks first, then clears this user's history.
 */
internal class SearchDeleteClickListener(private val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showDialog("确认删除全部历史记录？", DialogInterface.OnClickListener { _, _ ->
            activity.mRecordsDao!!.deleteUsernameAllRecords()
        })
    }
}
