/*
 * Store of ShareMsgData share records, read in full or by phone and changed singly or in bulk; how
 * rows are matched is left to the implementing class.
 */
package com.j176163009.gkv.mvp.db

import com.j176163009.gkv.mvp.model.entity.ShareMsgData

/**
 * 数据库操作接口
 */
interface DbHelper {

    fun insertMessageData(messageListData: ShareMsgData)

    fun delete(id: Long?)

    fun deleteByphone(phone: ShareMsgData)

    fun queryAll(): List<ShareMsgData>

    fun clear()

    fun query(phone: String): List<ShareMsgData>

    fun update(messageData: ShareMsgData)

    fun updateAll(messageDatas: List<ShareMsgData>)
}
