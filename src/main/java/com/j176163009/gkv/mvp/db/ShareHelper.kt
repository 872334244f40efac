/*
 * Keeps a share counter for each phone and store pair, working on rows the caller has already
 * loaded. A fresh record with count 1 is inserted when no row matches. A matching row older than
 * the time window is overwritten with that fresh record. A newer matching row has its count
 * raised, capped at 6, and its time set to now.
 */
package com.j176163009.gkv.mvp.db

import com.j176163009.gkv.mvp.model.entity.ShareMsgData

object ShareHelper {
    /**
     * Window length in minutes, compared against timestamps rounded down to whole minutes.
     */
    private var time = 30  //分钟
    fun queryAndUpdateShareHelperData(dbHelper: AppDbHelper, currentTimeMillis: Long, phone: String, storeId: String, query: List<ShareMsgData>) {
        var isFirst: Boolean
        val data = ShareMsgData()
        data.phone = phone
        data.storeId = storeId
        data.time = currentTimeMillis.toString()
        data.times = "1"
        if (query.isNotEmpty()) {
            isFirst = true
            for (shareMsgData in query) {
                // Times are floored to whole minutes before subtracting, so a stored 59,999 ms
                // (minute 0) and a current 1,800,000 ms (minute 30) give 30 and reset the row,
                // though only about 29 minutes passed.
                if (shareMsgData.phone == phone && shareMsgData.storeId == storeId) {
                    //比较时间
                    if ((currentTimeMillis / 60000 - shareMsgData.time.toLong() / 60000) >= time) {
                        // The matched row starts over at count 1; the loop keeps scanning for
                        // another match.
                        data.id = shareMsgData.id
                        dbHelper.update(data)
                        isFirst = false
                        continue
                    } else {
                        val times = shareMsgData.times.toInt()

                        // Counts 1 to 5 go up by one, so "5" becomes "6". Any other value, whether
                        // 6 or out of range like 0, is stored as "6".
                        if (1 <= times && times < 6) {
                            shareMsgData.phone = phone
                            shareMsgData.times = (shareMsgData.times.toInt() + 1).toString()
                            shareMsgData.time = currentTimeMillis.toString()
                            shareMsgData.storeId = storeId
                            dbHelper.update(shareMsgData)

                        } else {
                            shareMsgData.times = "6"
                            shareMsgData.time = currentTimeMillis.toString()
                            shareMsgData.phone = phone
                            shareMsgData.storeId = storeId
                            dbHelper.update(shareMsgData)

                        }

                    }
                    isFirst = false
                    break
                }
            }
            // Still true only when no row matched phone and storeId.
            if (isFirst) {
                dbHelper.insertMessageData(data)

            }

        } else {
            dbHelper.insertMessageData(data)

        }
    }


}
