/*
 * Drives a product search screen with two modes: a history view showing saved and hot search tags,
 * and a results view with a sort bar above a two-column paged goods grid. Typed text, a tapped tag
 * or the hint's hot word goes to the presenter's keyword search. A "goods" answer sets the goods
 * name and pages the goods list; any other answer opens a recommendation detail screen. Sort taps
 * and load-more share the queryType, sort, pageNum and goodsName fields to build each page
 * request. Search history lives in a RecordsDao, whose change callback reloads the history tags on
 * a background thread.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.contact.SearchContact
import com.j176163009.gkv.mvp.db.RecordsDao
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.model.entity.HomeSortData
import com.j176163009.gkv.mvp.model.entity.KeyWordSearchData
import com.j176163009.gkv.mvp.model.entity.SearchClassfy
import com.j176163009.gkv.mvp.presenter.SearchPresenter
import com.j176163009.gkv.mvp.view.adapter.GoodsSortAdapter
import com.j176163009.gkv.mvp.view.adapter.SortAdapter
import com.j176163009.gkv.mvp.view.widget.ImmersedStatusbarUtils
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.j176163009.gkv.mvp.view.widget.fakesearchview.DetailFakeSearchView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_search.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * Acts as the presenter's view callback and as the listener for search and delete events from the
 * fake search view.
 */
class SearchActivity : BaseActivity<SearchPresenter>(), SearchContact.View,
    DetailFakeSearchView.OnSearchListener, DetailFakeSearchView.OnDeleteListener {
    /**
     * Index of the sort tab tapped last; tapping the same tab again flips its direction instead of
     * resetting it.
     */
    private var currentPosition = 0
    private var mHotRecordsAdapter: TagAdapter<String>? = null
    private var mRecordsAdapter: TagAdapter<String>? = null
    private var sortAdapter: SortAdapter? = null
    private var secondaryAdapter: GoodsSortAdapter? = null
    /**
     * Request fields read by getSecondaryData; the defaults match the first tab (queryType "1",
     * "desc") on page 1.
     */
    private var queryType = "1"
    private var sort = "desc"
    private var pageNum = 1
    private var goodsName:String=""
    /**
     * Hot word from the KEY_WORD_SEARCH config entry, searched when the user submits empty input.
     */
    private var hotVal:String = ""

    /**
     * An empty page ends paging. Otherwise the page is appended and pageNum advances, so after
     * pages 1 and 2 load, the next request asks for page 3.
     */
    override fun setGoodsListData(data: List<GoodsSortListData>) {
        if (data.size==0){
            recordSuccessList.finishLoadMoreWithNoMoreData()
        }else{
            pageNum+=1
            secondaryAdapter!!.addData(data)
            recordSuccessList.finishLoadMore()
        }
    }

    /**
     * Each load-more swipe requests the page that pageNum currently points at.
     */
    private fun setRefresh() {
        recordSuccessList.setOnLoadMoreListener {
            getSecondaryData()
        }
    }

    /**
     * A null answer is ignored. For type "goods", jumpVal becomes the goods name, and the list
     * restarts from page 1 with no-more-data cleared.
     */
    override fun set_key_word_search(data: KeyWordSearchData?) {
        data ?: return
        if (data.type == "goods"){
            goodsName = data.jumpVal
            pageNum = 1
            secondaryAdapter!!.data.clear()
            secondaryAdapter!!.notifyDataSetChanged()
            recordSuccessList.setNoMoreData(false)
            getSecondaryData()
        }else{
            // Any other type treats jumpVal as a special id, so it must parse as an integer; toInt
            // throws otherwise.
            startActivity<RecommendDetailActivity>("specialId" to data.jumpVal.toInt())
        }

    }

    /**
     * Entries are read in order, and the loop stops at the first one with a null val, skipping all
     * later entries.
     */
    override fun set_search_config_list(data: List<SearchClassfy>) {
        for (i in 0 until data.size){
            if (data[i].`val` == null){
                break
            }
            if (data[i].type == "KEY_WORD_SEARCH"){
                fakeSearchView.setHintText("大家都在搜索"+data[i].`val`)
                hotVal = data[i].`val`
            }else{
                hotRecordList = data[i].`val`.split(" ") as MutableList<String>
                setHotRecordData()
            }
        }
    }

    /**
     * Clearing the input returns to the history view.
     */
    override fun onDelete(wrappedEditText: EditText) {
        showSearch()
    }

    override fun onSearchHint(
        wrappedEditText: EditText,
        fakeSearchView: DetailFakeSearchView,
        constraint: CharSequence
    ) {
        hideKeyboard(wrappedEditText)
        val value: String = constraint.toString()
        // Submitted text is saved to history and searched. Blank text falls back to the hot word,
        // which is saved and searched the same way.
        if (!TextUtils.isEmpty(value)) {
            mRecordsDao!!.addRecords(value)
            getKeyWordSearch(value)
        } else {
            mRecordsDao!!.addRecords(hotVal)
            getKeyWordSearch(hotVal)
        }
        hideSearch()
    }

    /**
     * Empties the grid and shows the results view with its back button, hiding history and cancel;
     * showSearch reverses these visibilities.
     */
    private fun hideSearch() {
        secondaryAdapter!!.data.clear()
        secondaryAdapter!!.notifyDataSetChanged()
        back.visibility = View.VISIBLE
        recordSuccessList.visibility = View.VISIBLE
        historyList.visibility = View.GONE
        cancel.visibility = View.GONE
    }

    private fun showSearch() {
        // Clears the no-more-data flag so load-more works again the next time results are shown.
        recordSuccessList.setNoMoreData(false)
        back.visibility = View.GONE
        recordSuccessList.visibility = View.GONE
        historyList.visibility = View.VISIBLE
        cancel.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initPresenter(): SearchPresenter? = SearchPresenter(this)
    /**
     * Sends the config request, whose answer fills the hint text and the hot tags.
     */
    override fun initView() {
        changeActionBarColor()
        get_search_config_list()
        setRefresh()
    }

    /**
     * The grid is emptied before the request so old results do not stay on screen while the
     * keyword answer is pending.
     */
    private fun getKeyWordSearch(value: String) {
        secondaryAdapter!!.data.clear()
        secondaryAdapter!!.notifyDataSetChanged()
        val params = mutableMapOf<String,String>()
        params["searchVal"] = value
        mPresenter?.key_word_search(params)
    }

    private fun get_search_config_list() {
        val params = mutableMapOf<String,String>()
        mPresenter?.get_search_config_list(params)
    }

    /**
     * Left empty; searches run from onSearchHint instead.
     */
    override fun onSearch(fakeSearchView: DetailFakeSearchView, constraint: CharSequence) {
    }

    /**
     * Created in onCreate for the stored phone value and closed in onDestroy.
     */
    internal var mRecordsDao: RecordsDao? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phone = getString("phone")
        // The DAO must exist before initData and setClick run, because both call it.
        mRecordsDao = RecordsDao(this, phone)
        initData()
        initView()

        // The history adapter is built here; initData's result reaches it through setData once the
        // read finishes.
        setHistoryData()
        setClick()
        val sortRecyclerView = findViewById<RecyclerView>(R.id.sortRecyclerView)
        setSortData(sortRecyclerView)
        val secondaryRecyclerView = findViewById<RecyclerView>(R.id.secondaryRecyclerView)
        setSecondaryData(secondaryRecyclerView)
    }

    private fun setSortData(sortRecyclerView: RecyclerView?) {
        sortRecyclerView!!.setHasFixedSize(true)

        // The bar is a 16-span grid; SortSpanSizeLookup decides how many spans each tab takes.
        val layoutManager = GridLayoutManager(this, 16)
        sortRecyclerView.layoutManager = layoutManager
        // Tab order fixes the positions used in the click handler: positions 0 to 4 map to
        // queryType "1" to "5".
        val mTitles = mutableListOf(
            HomeSortData("综合", true, 0), HomeSortData("销量", false, 0),
            HomeSortData("DXT赠送量", false, 0), HomeSortData("价格", false, 0), HomeSortData("最新上架", false, 0)
        )
        setSortAdapter(mTitles,sortRecyclerView,layoutManager)
    }

    private fun setSortAdapter(
        mTitles: MutableList<HomeSortData>,
        sortRecyclerView: RecyclerView?,
        layoutManager: GridLayoutManager
    ) {
        sortAdapter = SortAdapter(mTitles)
        sortRecyclerView!!.adapter = sortAdapter

        layoutManager.spanSizeLookup = SortSpanSizeLookup()

        // Every tap clears all selections, works out the tapped tab's direction, marks it
        // selected, then restarts paging.
        sortAdapter!!.setOnItemClickListener { _, _, position ->

            for (i in 0 until sortAdapter!!.data.size) {
                (sortAdapter!!.data[i] as HomeSortData).select = false
            }
                // Only tabs 1 to 3 toggle on a repeat tap. isTop 0 means unset, 1 ascending and 2
                // descending; a tab at 2 goes back to 1, and a tab at 0 or 1 goes to 2.
                if (currentPosition == position &&(position != 0 && position != 4)){
                    //已经在view中的
                    if (sortAdapter!!.getItem(position)!!.isTop!=1 &&sortAdapter!!.getItem(position)!!.isTop!=0){
                        //升序
                        sortAdapter!!.getItem(position)!!.isTop = 1
                    }else{
                        sortAdapter!!.getItem(position)!!.isTop = 2
                        //降序
                    }
                }
                else{
                    //不在view中的
                    for (i in 0 until sortAdapter!!.data.size) {
                        (sortAdapter!!.data[i] as HomeSortData).isTop = 0
                    }
                    sortAdapter!!.getItem(position)!!.isTop = 1
                    //升序
                }
            currentPosition = position
            sortAdapter!!.getItem(position)!!.select = true
            sortAdapter!!.notifyDataSetChanged()

            // Example: tapping price from the default tab gives isTop 1, so sort "asc" and
            // queryType "4". Tapping price again makes isTop 2 and sort "desc". Tabs 0 and 4
            // always send "desc".
            when(position){
                0 -> {
                    //综合
                    sort = if (sortAdapter!!.getItem(position)!!.isTop==1) "desc" else "desc"
                    queryType="1"
                }
                1 -> {
                    //销量
                    sort = if (sortAdapter!!.getItem(position)!!.isTop==1) "asc" else "desc"
                    queryType="2"
                }
                2 -> {
                    //DXT赠送量
                    sort = if (sortAdapter!!.getItem(position)!!.isTop==1) "asc" else "desc"
                    queryType="3"
                }
                3 -> {
                    //价格
                    sort = if (sortAdapter!!.getItem(position)!!.isTop==1) "asc" else "desc"
                    queryType="4"
                }
                4 -> {
                    //最新上架
                    sort = "desc"
                    queryType="5"
                }
            }
            // Any sort change restarts from page 1 with an empty grid and load-more re-enabled.
            pageNum = 1
            secondaryAdapter!!.data.clear()
            secondaryAdapter!!.notifyDataSetChanged()
            recordSuccessList.setNoMoreData(false)
            getSecondaryData()
        }
    }



    private fun setSecondaryData(secondaryRecyclerView: RecyclerView?) {
        secondaryRecyclerView!!.setHasFixedSize(true)

        // Two-column grid that starts empty; setGoodsListData appends each page.
        secondaryRecyclerView.layoutManager = GridLayoutManager(this, 2)
        val rightData = mutableListOf<GoodsSortListData>()

        secondaryAdapter = GoodsSortAdapter(rightData)
        secondaryRecyclerView.adapter = secondaryAdapter
        secondaryAdapter!!.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as GoodsSortListData
            // Opens the goods detail screen for the tapped item's id.
            startActivity<GoodsDetailActivity>("goodsId" to data.id)
        }
        secondaryAdapter!!.addHeaderView(layoutInflater.inflate(R.layout.empty_footer,null))
    }

    /**
     * History tags; initData replaces this list with the rows the DAO returns.
     */
    private var recordList: MutableList<String> = mutableListOf()
    /**
     * Hot tags filled from the config answer; tag taps index into this list.
     */
    private var hotRecordList: MutableList<String> = mutableListOf()

    private fun setClick() {
        fakeSearchView.setOnSearchListener(this)
        fakeSearchView.setDeleteListener(this)

        // Any DAO change reloads the history, so saving a search refreshes the history tags.
        mRecordsDao!!.setNotifyDataChanged(object : RecordsDao.NotifyDataChanged{
            override fun notifyDataChanged() {
                initData()
            }
        })

        fl_search_records.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener)
        search_delete.setOnClickListener(SearchDeleteClickListener(this))

        hot_search_records.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                fakeSearchView.searchText = ""
                fakeSearchView.searchText = hotRecordList[position]
                // A hot tag is saved to history and searched, and the cursor moves to the end of
                // the filled-in text.
                mRecordsDao!!.addRecords(hotRecordList[position])

                fakeSearchView.setSelection(fakeSearchView.searchText.length)
                hideSearch()
                getKeyWordSearch(hotRecordList[position])
                return true
            }
        })

        // History tags search the same way as hot tags but are not saved again.
        fl_search_records.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                fakeSearchView.searchText = ""
                fakeSearchView.searchText = recordList[position]
                fakeSearchView.setSelection(fakeSearchView.searchText.length)
                hideSearch()
                getKeyWordSearch(recordList[position])
                return true
            }
        })

        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    /**
     * The positive button runs the given listener; the negative button only dismisses.
     */
    internal fun showDialog(dialogTitle: String, onClickListener: DialogInterface.OnClickListener?) {
        val dialog = AlertDialog.Builder(this@SearchActivity)
        dialog.setMessage(dialogTitle)
        dialog.setPositiveButton("确定", onClickListener)
        dialog.setNegativeButton("取消", null)
        dialog.create().show()
    }

    /**
     * 隐藏键盘
     * @param view EditText
     */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Row count passed to getRecordsByNumber when loading history.
     */
    private val DEFAULT_RECORD_NUMBER = 10

    private fun setHotRecordData() {
        // Bounds are set to the icon's minimum size so it has an area to draw in. A new adapter is
        // built on each config answer.
        val drawable: Drawable = resources.getDrawable(R.drawable.fire)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        mHotRecordsAdapter = HotRecordsAdapter(this, drawable, hotRecordList)
        hot_search_records.adapter = mHotRecordsAdapter
    }

    private fun setHistoryData() {
        mRecordsAdapter = object : TagAdapter<String>(recordList) {
            // Each history word is shown as a TextView inflated from item_history_record.
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val tv: TextView
                val inflater = LayoutInflater.from(this@SearchActivity).inflate(
                    R.layout.item_history_record,
                    hot_search_records, false
                )
                tv = inflater as TextView
                tv.text = t
                return tv
            }
        }
        fl_search_records.adapter = mRecordsAdapter
    }


    private fun changeActionBarColor() {
        back.setOnClickListener {
            finish()
        }
        // Puts the screen in full-screen mode, sizes the status bar placeholder view and switches
        // to dark status bar mode.
        ImmersedStatusbarUtils.fullScreen(this)
        StatusBarUtils.setStatusViewAttr(view_status_bar, this)
        StatusBarUtils.setDarkMode(this)
    }

    private fun initData() {
        // Reads history on an io thread and delivers it on the main thread, where it becomes
        // recordList and updates the tag adapter if it exists.
        Observable.create(object : ObservableOnSubscribe<List<String>> {
            override fun subscribe(emitter: ObservableEmitter<List<String>>) {
                emitter.onNext(mRecordsDao!!.getRecordsByNumber(DEFAULT_RECORD_NUMBER))
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<String>> {
                recordList.clear()
                recordList = it as MutableList<String>
                val size = if (recordList == null) 0 else recordList.size
                if (mRecordsAdapter != null) {
                    mRecordsAdapter!!.setData(recordList)
                    mRecordsAdapter!!.notifyDataChanged()
                }
            })
    }

    override fun onDestroy() {
        // The database is closed and the change listener removed before the base class tears the
        // activity down.
        mRecordsDao!!.closeDatabase()
        mRecordsDao!!.removeNotifyDataChanged()
        super.onDestroy()
    }

    /**
     * Posts the page request as a JSON body of string values. For example, page 1 of price
     * ascending for "tea" sends
     * {"pageNum":"1","goodsName":"tea","size":"10","queryType":"4","sort":"asc"}.
     */
    private fun getSecondaryData() {
        val params = mutableMapOf<String,String>()
        params["pageNum"] = pageNum.toString()
        params["goodsName"] = goodsName
        params["size"] = "10"
        params["queryType"] = queryType
        params["sort"] = sort
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        val data2: RequestBody = RequestBody.create(JSON, Gson().toJson(params))
        mPresenter?.get_goods_list(data2)
    }
}
