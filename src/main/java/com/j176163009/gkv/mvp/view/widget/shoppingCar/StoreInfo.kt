package com.j176163009.gkv.mvp.view.widget.shoppingCar

/**
 * A store of the cart while its goods are being edited.
 */
class StoreInfo(var isEditor: Boolean = false)
