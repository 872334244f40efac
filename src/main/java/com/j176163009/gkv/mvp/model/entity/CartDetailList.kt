/*
 * Groups one store's cart goods in a mutable list alongside store details.
 */
package com.j176163009.gkv.mvp.model.entity

data class CartDetailList(var storeId: Int, var storeType: String, var storeName: String,
                          var headImg: String, var isSelect: String, var cartGoodsList: MutableList<CartGoodsList>)
