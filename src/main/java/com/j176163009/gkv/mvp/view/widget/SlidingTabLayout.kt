/*
 * setViewPager builds one TextView per title inside a horizontal LinearLayout and connects the
 * pager. Taps go through currentTab to the pager, and page changes call select, which colours the
 * chosen tab and scrolls it to the left edge.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter

/**
 * The flash-sale session tabs: each tab shows a title (the start hour) over a subtitle (the
 * session's state), and the tabs follow the pages of a ViewPager both ways.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        HorizontalScrollView(context, attrs) {

    /**
     * The scroll view holds only this one child, and every tab lives inside it.
     */
    private val tabs = LinearLayout(context)
    private var viewPager: ViewPager? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabs)
    }

    var currentTab: Int
        get() = viewPager?.currentItem ?: 0
        set(value) {
            viewPager?.currentItem = value
            select(value)
        }

    fun setViewPager(vp: ViewPager, titles: Array<String>, subtitles: Array<String>, fa: FragmentActivity, fragments: ArrayList<Fragment>) {
        viewPager = vp
        // The adapter is replaced on each call with the given fragments.
        vp.adapter = MyViewPagerAdapter(fa.supportFragmentManager, fragments)
        tabs.removeAllViews()
        // At most five tabs share the screen width. For example, 3 tabs on a 1080 px screen get
        // 360 px each, while 8 tabs get 216 px each and the row scrolls.
        val width = resources.displayMetrics.widthPixels / titles.size.coerceIn(1, 5)
        for (i in titles.indices) {
            val tab = TextView(context)
            tab.gravity = Gravity.CENTER
            tab.setPadding(0, 16, 0, 16)
            // subtitles needs an entry for every title, or indexing it throws.
            tab.text = titles[i] + "\n" + subtitles[i]
            tab.setOnClickListener { currentTab = i }
            tabs.addView(tab, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        // Highlights the page already showing, because onPageSelected fires only when the page
        // changes.
        select(vp.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i) as TextView
            tab.isSelected = i == position
            tab.setTextColor(if (i == position) Color.WHITE else Color.argb(160, 255, 255, 255))
            tab.setBackgroundColor(if (i == position) Color.rgb(255, 52, 160) else Color.TRANSPARENT)
        }
        // Skips scrolling when the pager has more pages than there are tabs.
        if (position < tabs.childCount) smoothScrollTo(tabs.getChildAt(position).left, 0)
    }
}
