/*
 * Holds a mutable PayTitleData list; as a plain class it gets no generated equals or copy.
 */
package com.j176163009.gkv.mvp.model.entity

class PayData(var data: MutableList<PayTitleData>

)
