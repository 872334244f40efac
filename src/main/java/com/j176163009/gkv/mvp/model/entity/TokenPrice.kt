package com.j176163009.gkv.mvp.model.entity

import android.graphics.drawable.Drawable

/**
 * 操作说明：kv管家代币价格记录实体类
 */
data class TokenPrice(
    var price: Float,//价格
    var createAt: String,//创建时间
    // The chart's mark of the selected point, set by the app and never read from JSON (Gson
    // skips transient fields rather than reflecting into Drawable).
    @Transient var circle: Drawable?//图形
)
