/*
 * Data class of merchant and platform lists, compared element by element for equality.
 */
package com.j176163009.gkv.mvp.model.entity

data class Banners(
        var merchant: List<Merchant>,
        var platform: List<Platform>
)
