package com.j176163009.gkv.mvp.model.entity

/**
 * 结果说明：kv管家
 */

data class TokenDetailData(
    var uid: Int,
    var cumulativeAmountOutDtoList: List<CumulativeAmountOutDtoList>,//代币汇总，list
    var tokenRecordList: List<TokenRecordList>//代币交易记录

)
