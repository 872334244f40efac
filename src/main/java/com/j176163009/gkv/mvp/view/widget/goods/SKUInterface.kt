/*
 * Implemented by the SKU sheet and set on GoodsAttrsAdapter through setSKUInterface. Exactly one
 * of the two methods is called for each tap.
 */
package com.j176163009.gkv.mvp.view.widget.goods

/**
 * What GoodsAttrsAdapter tells the SKU sheet when a value is picked or unpicked. attr holds the
 * picked value of each attribute group ("" where none is picked); i and proId are the ids of the
 * value and of its attribute, positionG the group's row, positionC the value's place in it and
 * size the number of groups.
 */
interface SKUInterface {
    fun selectedAttribute(attr: Array<String>, i: Int, proId: Int, positionG: Int, positionC: Int, size: Int)

    /**
     * When this is called, attr already holds "" for this group.
     */
    fun uncheckAttribute(attr: Array<String>, i: Int, proId: Int, positionG: Int, positionC: Int)
}
