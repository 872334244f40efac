/*
 * Reuses IncomeDialog whole and swaps only the layout, which must hold the same iKnow and close
 * ids.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import com.j176163009.gkv.R

/**
 * What is DXT: it gains value as the platform trades; closed by the close mark or "I know".
 */
class DXTPlatFormDialog : IncomeDialog() {

    override val layout = R.layout.dialog_dxt_platform
}
