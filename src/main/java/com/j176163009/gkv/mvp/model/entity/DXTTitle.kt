/*
 * Pairs a title string with a type string.
 */
package com.j176163009.gkv.mvp.model.entity

data class DXTTitle(var title:String,
                    var type:String)
