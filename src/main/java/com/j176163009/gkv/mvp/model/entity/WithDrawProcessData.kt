/*
 * Pairs a title string with a content string for one withdrawal process step.
 */
package com.j176163009.gkv.mvp.model.entity

data class WithDrawProcessData(var processTitle: String, var processContent: String)
