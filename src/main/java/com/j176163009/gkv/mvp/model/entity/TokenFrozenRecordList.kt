package com.j176163009.gkv.mvp.model.entity

/**
 * 结果说明：kv管家
 */
data class TokenFrozenRecordList(
    var amount: String,//冻结数量
    var state: String,//当前该代币的冻结状态 0未冻结 1冻结
    var remark: String,//备注信息
    var createAt: String,//创建时间
    var type: String//代币明细 详情列表类型 1转出 2转入 3冻结  4解冻
)
