package com.j176163009.gkv.mvp.model.entity

/**
 * 购物车数据实体
 */
data class ShopCartListData(
    var cartDetailList: List<CartDetailList>,//列表
    var cartOverGoodsList: List<CartOverGoodsList>,//失效商品
    var totalPrice: String,//总价
    var isSelectAll: String//是否全选状态
)
