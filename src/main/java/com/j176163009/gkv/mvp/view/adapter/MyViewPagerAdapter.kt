/*
 * Holds the pager's fragments in a list of its own and keeps titles in a separate list, so
 * fragments given to the constructor have no titles.
 */
package com.j176163009.gkv.mvp.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments, given all at once or added one by one with their tab titles. The pages get
 * setUserVisibleHint as they come and go, which several of them rely on.
 */
class MyViewPagerAdapter(fm: FragmentManager, fragments: List<Fragment> = emptyList()) :
        FragmentPagerAdapter(fm) {

    /**
     * The given list is copied, so later addFragment calls never change the caller's list.
     */
    private val fragments = ArrayList(fragments)
    private val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * getOrNull gives null instead of throwing when a position has no title.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
