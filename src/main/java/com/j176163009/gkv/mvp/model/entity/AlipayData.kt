package com.j176163009.gkv.mvp.model.entity

/**
 * Alipay's answer inside PayResultData; no field of it is read yet.
 */
class AlipayData
