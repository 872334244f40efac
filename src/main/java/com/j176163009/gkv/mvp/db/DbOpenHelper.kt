/*
 * greenDAO open helper for the share-record database; on any version change it drops every table
 * and creates them again, so stored records do not survive an upgrade.
 */
package com.j176163009.gkv.mvp.db

import android.content.Context
import com.j176163009.gkv.dao.DaoMaster
import org.greenrobot.greendao.database.Database

/**
 * Opens the share-record database; tables are made by DaoMaster.OpenHelper on first open.
 */
class DbOpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {

    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        // One schema version so far: rebuild the tables.
        DaoMaster.dropAllTables(db, true)
        onCreate(db)
    }
}
