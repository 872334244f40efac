package com.j176163009.gkv.mvp.model.entity

/**
 * The goods choice handed to GoodsDetailExchangeCallBack; no field of it is read yet.
 */
class GoodsChooseState
