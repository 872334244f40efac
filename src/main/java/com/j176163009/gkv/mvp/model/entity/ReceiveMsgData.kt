/*
 * Data class holding a received message's title, text, url and type, plus a boolean flag and a
 * voice name.
 */
package com.j176163009.gkv.mvp.model.entity

data class ReceiveMsgData(
        var title: String,
        var msg: String,
        var url: String,
        var isVoice: Boolean,
        var voiceName: String,
        var type: String
                                                    )
