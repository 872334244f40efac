/*
 * Holds one address-choice entry whose four fields are all mutable and non-null.
 */
package com.j176163009.gkv.mvp.model.entity

data class AddressChoose(
    var id: Int,
    var name: String,
    var level: String,
    var parentId: String
)
