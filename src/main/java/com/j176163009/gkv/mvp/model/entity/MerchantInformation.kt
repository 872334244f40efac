/*
 * Pairs a merchant flag with a token; both fields are mutable and non-null.
 */
package com.j176163009.gkv.mvp.model.entity

data class MerchantInformation(var isMerchant: Boolean, var token: String)
