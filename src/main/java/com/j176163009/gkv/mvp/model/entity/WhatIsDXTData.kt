/*
 * Pairs a title and introduce text with an Int bg value.
 */
package com.j176163009.gkv.mvp.model.entity

data class WhatIsDXTData(var title : String,var introduce : String,var bg : Int)
