/*
 * Carries out DbHelper's operations on the ShareMsgData table through one greenDAO session, opened
 * on the writable database when the helper is created. Every method forwards to that session's
 * ShareMsgDataDao.
 */
package com.j176163009.gkv.mvp.db

import com.j176163009.gkv.dao.DaoMaster
import com.j176163009.gkv.dao.DaoSession
import com.j176163009.gkv.dao.ShareMsgDataDao
import com.j176163009.gkv.mvp.model.entity.ShareMsgData

/**
 * 数据库操作实现类
 */
class AppDbHelper(dbOpenHelper: DbOpenHelper) : DbHelper {

    private val daoSession: DaoSession = DaoMaster(dbOpenHelper.getWritableDb()).newSession()

    override fun insertMessageData(messageListData: ShareMsgData) {
        // Replaces any existing row with the same key instead of failing on a duplicate.
        daoSession.shareMsgDataDao.insertOrReplace(messageListData)

    }

    override fun delete(id: Long?) {
        // A null id throws NullPointerException here, before the database is touched.
        daoSession.shareMsgDataDao.deleteByKey(id!!)
    }

    override fun deleteByphone(phone: ShareMsgData) {
        daoSession.shareMsgDataDao.delete(phone)
    }

    override fun queryAll(): List<ShareMsgData> {
        return daoSession.shareMsgDataDao.loadAll()
    }

    override fun clear() {
        daoSession.shareMsgDataDao.deleteAll()
    }

    override fun query(phone: String): List<ShareMsgData> {

        // Returns the rows for that phone with the highest Id first, or an empty list when none
        // match.
        return daoSession.shareMsgDataDao.queryBuilder().orderDesc(ShareMsgDataDao.Properties.Id).where(ShareMsgDataDao.Properties.Phone.eq(phone)).list()

    }

    override fun update(messageData: ShareMsgData) {
        daoSession.shareMsgDataDao.update(messageData)
    }

    override fun updateAll(messageDatas: List<ShareMsgData>) {
        // All the updates run in one transaction.
        daoSession.shareMsgDataDao.updateInTx(messageDatas)
    }
}
