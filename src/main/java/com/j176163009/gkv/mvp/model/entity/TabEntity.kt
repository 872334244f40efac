/*
 * Supplies a tab layout with its title and icon resource ids; each icon getter throws a
 * NullPointerException if that icon was passed as null.
 */
package com.j176163009.gkv.mvp.model.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 操作说明：tab实体类
 */
class TabEntity(var title: String, var selectedIcon: Int?, var unSelectedIcon: Int?) :
    CustomTabEntity {

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon!!
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon!!
    }
}
