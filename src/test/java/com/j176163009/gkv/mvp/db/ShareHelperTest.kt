/*
 * Exercises ShareHelper's share counting per phone and store in the app database. share passes the
 * phone's current rows into queryAndUpdateShareHelperData, which updates or adds the row for the
 * store. times reads that row's count back as a string, and single fails if the store has no row
 * or more than one.
 */
package com.j176163009.gkv.mvp.db

import com.j176163009.gkv.common.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The share counts behind the store discount, over the app's own database. */
@RunWith(RobolectricTestRunner::class)
class ShareHelperTest {

    private val db = MyApplication.appDbHelper
    private val phone = "13800138000"
    private val minute = 60_000L

    private fun share(at: Long, storeId: String = "7") =
            ShareHelper.queryAndUpdateShareHelperData(db, at, phone, storeId, db.query(phone))

    private fun times(storeId: String = "7") = db.query(phone).single { it.storeId == storeId }.times

    @Test
    fun countsPerPhoneAndStoreUpToSix() {
        // Fixed epoch milliseconds keep the gaps between shares exact.
        val start = 1_700_000_000_000L
        share(start)
        assertEquals("1", times())
        // Seven more shares a minute apart would reach 8 without the cap; the count stops at 6.
        for (i in 1..7) share(start + i * minute)
        assertEquals("6", times())

        // A second store gets its own row starting at 1, while store 7's row stays.
        share(start + 10 * minute, storeId = "8")
        assertEquals("1", times("8"))
        assertEquals(2, db.query(phone).size)
    }

    @Test
    fun countStartsOverAfterThirtyIdleMinutes() {
        val start = 1_700_000_000_000L
        share(start)
        share(start + minute)
        // The last gap here is 28 minutes, still within the window, so the count reaches 3.
        share(start + 29 * minute)
        assertEquals("3", times())

        // The gap since the share at 29 minutes is 30 minutes, which resets the count to 1 in the
        // same row instead of adding one.
        share(start + 59 * minute)
        assertEquals("1", times())
        assertEquals(1, db.query(phone).size)
    }
}
