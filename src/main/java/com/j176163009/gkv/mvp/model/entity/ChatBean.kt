/*
 * Chat list row: getItemType returns the constructor's type, one of the companion constants, so
 * the multi-type adapter picks a send or receive layout for text, image, video or retracted
 * messages.
 */
package com.j176163009.gkv.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A chat row: the message and the row kind the chat list picks its layout by.
 */
class ChatBean(val message: ChatMsg?, private val type: Int) : MultiItemEntity {

    // Rows are built from messages the server already holds.
    val upload = true

    override fun getItemType(): Int = type

    companion object {
        const val TEXT_SEND = 1
        const val TEXT_RECEIVE = 2
        const val IMG_SEND = 3
        const val IMG_RECEIVE = 4
        const val VIDEO_SEND = 5
        const val VIDEO_RECEIVE = 6
        const val RETRACT = 7
    }
}
