/*
 * Holds one product's name, price, selling point and image, all as mutable strings.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * The price is kept as text, so nothing here parses or checks it as a number.
 */
data class ProductOutDtos (
        var productName:String, var productPrice: String,
        var sellingPoint:String, var productImg: String)
