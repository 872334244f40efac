/*
 * Pairs title and content with an isSelect flag, and every field is mutable.
 */
package com.j176163009.gkv.mvp.model.entity

data class WhoCanSeeData(var title : String,var content : String,var isSelect : Boolean)
