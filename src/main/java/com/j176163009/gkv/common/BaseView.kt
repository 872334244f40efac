/*
 * Contract for views given to presenters, requiring initView for setup.
 */
package com.j176163009.gkv.common

interface BaseView {

    fun initView()
}
