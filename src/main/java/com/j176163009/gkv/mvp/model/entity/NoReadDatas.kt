package com.j176163009.gkv.mvp.model.entity

/**
 * Unread count of one message kind; its fields come with the message centre screen.
 */
class NoReadDatas
