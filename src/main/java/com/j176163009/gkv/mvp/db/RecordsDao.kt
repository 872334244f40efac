/*
 * Per-user search history kept in an SQLite table, one row per search, with the row id giving the
 * order. Adding a word first deletes any earlier row of the same user and word and then inserts a
 * new one, so the new id puts it first and no word is listed twice. Reads are limited by count,
 * and writes tell the one registered listener, if any. The helper opens the database on first use,
 * and closeDatabase releases it.
 */
package com.j176163009.gkv.mvp.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The goods search history of one user, newest first, in the local database. A word searched again
 * moves to the front; each change is told to the NotifyDataChanged listener.
 */
class RecordsDao(context: Context, private val username: String) {

    private val helper = object : SQLiteOpenHelper(context, "search_records.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // All users share this one table, so every query filters on username.
            db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, keyword TEXT)")
        }

        // Never called while the version passed above stays 1.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private var notifyDataChanged: NotifyDataChanged? = null

    fun addRecords(keyword: String) {
        val db = helper.writableDatabase
        // Example: with history c, b, a, adding b removes b's row and inserts a new one, giving b,
        // c, a.
        db.delete("records", "username = ? AND keyword = ?", arrayOf(username, keyword))
        val values = ContentValues()
        values.put("username", username)
        values.put("keyword", keyword)
        db.insert("records", null, values)
        notifyDataChanged?.notifyDataChanged()
    }

    /**
     * number becomes the SQL LIMIT; when there are fewer rows, the list is simply shorter.
     */
    fun getRecordsByNumber(number: Int): List<String> {
        val records = mutableListOf<String>()
        helper.readableDatabase.query("records", arrayOf("keyword"), "username = ?", arrayOf(username),
                null, null, "_id DESC", number.toString()).use {
            while (it.moveToNext()) records.add(it.getString(0))
        }
        return records
    }

    fun deleteUsernameAllRecords() {
        helper.writableDatabase.delete("records", "username = ?", arrayOf(username))
        notifyDataChanged?.notifyDataChanged()
    }

    fun setNotifyDataChanged(notifyDataChanged: NotifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged
    }

    fun removeNotifyDataChanged() {
        notifyDataChanged = null
    }

    fun closeDatabase() {
        helper.close()
    }

    interface NotifyDataChanged {
        fun notifyDataChanged()
    }
}
