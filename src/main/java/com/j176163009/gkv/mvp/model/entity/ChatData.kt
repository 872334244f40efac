/*
 * Holds a chat's disturb and shield flags with its message list.
 */
package com.j176163009.gkv.mvp.model.entity

data class ChatData(
        var isDisturb: Boolean,
        var isShield: Boolean,
        var list: MutableList<ChatMsg>)
