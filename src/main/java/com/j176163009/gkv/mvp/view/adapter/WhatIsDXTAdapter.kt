/*
 * Builds a static explanation list in which each WhatIsDXTData supplies a title, an introduction
 * and a background image.
 */
package com.j176163009.gkv.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.WhatIsDXTData
import com.j176163009.gkv.mvp.view.widget.RoundAngleImageView

class WhatIsDXTAdapter (list: List<WhatIsDXTData>) : BaseQuickAdapter<WhatIsDXTData, BaseViewHolder>(R.layout.item_what_is_dxt, list) {

    var list = list
    override fun convert(helper: BaseViewHolder, item: WhatIsDXTData) {
        helper.setText(R.id.title,item.title)
        helper.setText(R.id.dxt_introduce,item.introduce)
        // item.bg is taken as a drawable resource id, so it must name a packaged resource rather
        // than a URL.
        helper.getView<RoundAngleImageView>(R.id.bg).setImageResource(item.bg)
    }
}
