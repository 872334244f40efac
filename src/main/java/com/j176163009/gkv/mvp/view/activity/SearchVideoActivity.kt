/*
 * Shows a search screen with two tabs over a ViewPager, one page holding a SearchVideoFragment and
 * the other a SearchUserFragment. initView sets up the status bar and the back and cancel buttons,
 * then builds both fragments and one QMUI tab per title, so tab index i and pager position i
 * always name the same fragment. When the fake search view submits a query, the keyboard is hidden
 * and the same keyword goes to both fragments, so switching tabs shows results for one query.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.CustomTabEntity
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.SearchVideoContact
import com.j176163009.gkv.mvp.presenter.SearchVideoPresenter
import com.j176163009.gkv.mvp.view.adapter.MyViewPagerAdapter
import com.j176163009.gkv.mvp.view.fragment.SearchUserFragment
import com.j176163009.gkv.mvp.view.fragment.SearchVideoFragment
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.fakesearchview.DetailFakeSearchView
import com.qmuiteam.qmui.widget.QMUITabSegment

import kotlinx.android.synthetic.main.activity_search_video.*

class SearchVideoActivity : BaseActivity<SearchVideoPresenter>(), SearchVideoContact.View, DetailFakeSearchView.OnSearchListener,
        DetailFakeSearchView.OnDeleteListener {

    private var adapter: MyViewPagerAdapter? = null
    // Titles are in the same order as the fragments added in initTab: index 0 is the video page
    // and index 1 the user page.
    internal var mTitles = arrayOf("视频", "用户")
    private var videoFragment: SearchVideoFragment? = null
    private var userFragment: SearchUserFragment? = null
    private var currentPosition: Int = 0


    override fun initPresenter() = SearchVideoPresenter(this)

    // Runs once from onCreate; setClick must run before the user can type so the search and delete
    // callbacks reach this activity.
    override fun initView() {
        fakeSearchView.setHintText("")
        changeActionBarColor()
        get_search_config_list()
        setClick()
        initTab()
    }

    // Builds the pages and tabs side by side; adding a fragment or title on only one side would
    // put tabs and pages out of step.
    private fun initTab() {
        videoFragment = SearchVideoFragment()
        userFragment = SearchUserFragment()
        val listFragment = ArrayList<Fragment>()
        listFragment.add(videoFragment!!)
        listFragment.add(userFragment!!)
        adapter = MyViewPagerAdapter(supportFragmentManager,listFragment)
        mViewPager.adapter = adapter

        var mTabEntitys = ArrayList<CustomTabEntity>()

        for(i in 0 until mTitles.size){
            var bean = object: CustomTabEntity{
                override fun getTabTitle(): String {
                    return mTitles[i]
                }

                override fun getTabSelectedIcon(): Int {
                    return 0
                }

                override fun getTabUnselectedIcon(): Int {
                    return 0
                }
            }
            mTabEntitys.add(bean)
            var ss1 = SpannableString(mTitles[i])
            var tab = QMUITabSegment.Tab(ss1)
            tab.setText(ss1)
            // Each tab gets two text colors, one for the normal state and one for the selected
            // state.
            tab.setTextColor(Color.parseColor("#656C7F"), Color.parseColor("#8C5CE6"))
            tablayout?.addTab(tab)
        }

        tablayout?.setHasIndicator(true)
        tablayout?.setIndicatorPosition(false)
        tablayout?.setIndicatorWidthAdjustContent(true)

        // Passing false keeps the tabs added in the loop above instead of building new ones from
        // the adapter's titles.
        tablayout?.setupWithViewPager(mViewPager, false)
        tablayout?.notifyDataChanged()
        // The first tab is selected before initListener runs, so this selection does not reach
        // onTabSelected, and the pager already starts at page 0.
        tablayout?.selectTab(0, true, true)

        initListener()
    }

    private fun initListener() {
        tablayout?.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                // The tab index is used directly as the page index, which holds only while tabs
                // and fragments share one order; false switches pages without a scroll animation.
                mViewPager.setCurrentItem(index, false)
            }

            override fun onTabUnselected(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }

        })
    }

    private fun get_search_config_list() {
        val params = mutableMapOf<String, String>()
    }


    override fun getLayoutId() = R.layout.activity_search_video

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun setClick() {
        fakeSearchView.setOnSearchListener(this)
        fakeSearchView.setDeleteListener(this)
        cancel.setOnClickListener {
            finish()
        }
    }

    // Asks the input method manager to close the soft keyboard attached to the view's window; flag
    // 0 requests no special hiding behavior.
    fun hideKeyboard(view: View) {
        var imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun hideSearch() {
    }

    private fun showSearch() {
    }

    // Called when a query is submitted: the keyboard closes first, then both fragments receive the
    // text, including an empty string.
    override fun onSearchHint(wrappedEditText: EditText, fakeSearchView: DetailFakeSearchView, constraint: CharSequence) {
        hideKeyboard(wrappedEditText)
        var result = constraint.toString()
        if(!TextUtils.isEmpty(result)){
            userFragment?.setKeyWord(result)
            videoFragment?.setKeyWord(result)
        }else{
            userFragment?.setKeyWord(result)
            videoFragment?.setKeyWord(result)
        }
        hideSearch()
    }

    override fun onSearch(fakeSearchView: DetailFakeSearchView, constraint: CharSequence) {
    }

    override fun onDelete(wrappedEditText: EditText) {
        showSearch()
    }

    private fun changeActionBarColor() {
        back.setOnClickListener {
            finish()
        }
        // Full-screen mode is applied before the placeholder status bar view is configured, and
        // dark mode is set last.
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
        StatusBarUtils.setDarkMode(this)
    }
}
