/*
 * Shows the goods of one top-level category as a gallery carousel of its subcategories, a
 * five-option sort bar and a two-column paged goods grid with pull-to-refresh and load-more.
 * onCreateView inflates the layout, and onActivityCreated then restores the saved fields and wires
 * every view. Picking a carousel item sets secondCid, and tapping a sort option sets queryType and
 * sort. Either one resets pageNum to 1, empties the grid and calls getData, which posts those
 * fields as JSON through the presenter. The View callbacks setGoodsListData and setGoodsListError
 * then fill the grid and close the refresh or load-more state.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.ClassfyFragmentContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.GoodsFirstData
import com.j176163009.gkv.mvp.model.entity.GoodsSortListData
import com.j176163009.gkv.mvp.model.entity.HomeSortData
import com.j176163009.gkv.mvp.presenter.ClassfyFragmentPresenter
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.StoreSecondActivity
import com.j176163009.gkv.mvp.view.adapter.GoodsSortAdapter
import com.j176163009.gkv.mvp.view.adapter.SortAdapter
import com.j176163009.gkv.mvp.view.widget.MyRecyclerView
import com.j176163009.gkv.mvp.view.widget.recyclerview.GalleryLayoutManager
import com.j176163009.gkv.mvp.view.widget.recyclerview.RecyclerViewAdapter
import com.j176163009.gkv.mvp.view.widget.recyclerview.Transformer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_blank.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * firstId is sent as oneCid in every request, and the children of datas feed the carousel; all
 * three parameters are written to the saved state and read back from it.
 */
class ClassfyFragment(var firstId:Int, var datas:GoodsFirstData,var position:Int) :
    BaseFragment<ClassfyFragmentPresenter>(),
    ClassfyFragmentContact.View, GalleryLayoutManager.OnItemSelectedListener,IListener{

    /**
     * Gives empty defaults, so no carousel click listener is attached and onItemSelected returns
     * early; when the fragment is recreated, onActivityCreated replaces these defaults with the
     * values saved in the Bundle.
     */
    constructor() : this(0, GoodsFirstData(0, null, null, 0, 0, 0, mutableListOf()), 0)

    private var recyclerView: MyRecyclerView? = null
    private var adapter: RecyclerViewAdapter? = null
    private var sortAdapter: SortAdapter? = null
    private var secondaryAdapter: GoodsSortAdapter? = null
    /**
     * Index of the sort option tapped last; a second tap on the same option is told apart from a
     * tap on a new one by this value, and it starts at 0 to match the preselected first option.
     */
    private var currentPosition = 0
    /**
     * Registered on the app bar in onActivityCreated; the lambda ignores both arguments.
     */
    private var onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, _ -> }

    internal lateinit var inflate: View
    /**
     * Page that the next request asks for: 1 after any reset, and raised by one after each refresh
     * and each non-empty load-more.
     */
    private var pageNum = 1
    /**
     * Stays empty, and is sent empty, until a carousel item has been selected.
     */
    private var secondCid = ""
    /**
     * These defaults match the preselected sort option 0, which uses queryType "1" with sort
     * "desc".
     */
    private var queryType = "1"
    private var sort = "desc"
    /**
     * Acts only on the exact string "refreshClassfy" (case-sensitive, and false for null): it
     * expands the app bar by zeroing its behavior offset, then scrolls the goods grid back to its
     * first item.
     */
    override fun notifyAllActivity(str: String?) {
        if (str.equals("refreshClassfy", false)) {
            if(appBar != null){
                val behavior =
                    ((appBar?.getLayoutParams()) as CoordinatorLayout.LayoutParams).getBehavior();
                if(behavior is AppBarLayout.Behavior){
                    val appBarLayoutBehavior = (behavior as AppBarLayout.Behavior)
                    if (appBarLayoutBehavior.getTopAndBottomOffset() !== 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0)
                    }
                }
                // Uses the synthetic view from fragment_blank, not the local of the same name in
                // onActivityCreated.
                secondaryRecyclerView!!.scrollToPosition(0)
            }

        }
    }

    /**
     * Returns early once the layout's synthetic views resolve to null; otherwise it ends both
     * spinners with a failure result.
     */
    override fun setGoodsListError() {
        if(refreshLayout == null){
            return
        }
        refreshLayout?.finishLoadMore(false);
        refreshLayout?.finishRefresh(false)
    }

    /**
     * With type "loadMore" the page is appended, and any other type replaces the list. For
     * example, a refresh that returns 10 items moves pageNum from 1 to 2; a load-more that returns
     * 10 more moves it to 3; an empty load-more leaves it at 3 and shows the no-more-data state.
     */
    override fun setGoodsListData(data: List<GoodsSortListData>, type: String) {
        if(refreshLayout == null){
            return
        }
        if(type == "loadMore"){
            if(data.isEmpty()){
                refreshLayout?.finishLoadMoreWithNoMoreData();
            }else{
                pageNum++
                secondaryAdapter!!.addData(data)
                refreshLayout?.finishLoadMore();
            }
        }else{
            if( secondaryAdapter?.data!!.size>0){
                secondaryAdapter?.data?.clear()
            }
            refreshLayout?.finishRefresh();
            pageNum++
            secondaryAdapter!!.replaceData(data)
        }
    }

    /**
     * A pull-down resets pageNum to 1 before loading, while load-more requests the current
     * pageNum, which the previous success already advanced.
     */
    private fun setRefresh(){
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refresh: RefreshLayout) {
                getData("loadMore")
            }

            override fun onRefresh(refresh: RefreshLayout) {
                pageNum = 1
                getData("refresh")
            }
        })
    }

    override fun initPresenter(): ClassfyFragmentPresenter {
        return ClassfyFragmentPresenter(this)
    }

    override fun initView() {
        setRefresh()
    }

    /**
     * The index is taken modulo the child count, so with 3 children a reported position of 7
     * selects child 1. The grid is emptied before the request, so goods from the previous
     * subcategory disappear while the new ones load.
     */
    override fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int) {
        if(datas.children.isEmpty()){
            return;
        }
        val children = datas.children
        val secondTitles = children.map { it.title }
        secondCid = children[position%secondTitles.size].id.toString()

        pageNum = 1
        secondaryAdapter!!.data.clear()
        secondaryAdapter!!.notifyDataSetChanged()
        getData("refresh")
    }

    /**
     * All values are sent as strings in a fixed key order, for example
     * {"pageNum":"1","pageSize":"10","oneCid":"5","secondCid":"","queryType":"1","sort":"desc"};
     * the refresh layout is passed along with the body and the type.
     */
    private fun getData(type:String){
        val map = linkedMapOf<String, String>()
        map["pageNum"] = "$pageNum"
        map["pageSize"] = "10"
        map["oneCid"] = "$firstId"
        map["secondCid"] = secondCid
        map["queryType"] = queryType
        map["sort"] = sort
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val s = Gson().toJson(map)
        val body = RequestBody.create(mediaType, s)

        mPresenter?.get_goods_list(body,type,refreshLayout)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflate = inflater.inflate(R.layout.fragment_blank, container, false)
        return inflate;
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("firstId", firstId)
        outState.putParcelable("datas", datas)
        outState.putInt("position", position)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fields are restored before any view is built, because the recreated fragment holds
        // the no-arg constructor defaults.
        if(savedInstanceState!=null){
            firstId=savedInstanceState.getInt("firstId", firstId)
            datas=savedInstanceState.getParcelable<GoodsFirstData>("datas") ?: datas
            position=savedInstanceState.getInt("position", position)
        }
        // Registered here so that notifyAllActivity can receive broadcasts; onDestroy removes it.
        ListenerManager.getInstance().registerListtener(this);
        initView()

            recyclerView = inflate.findViewById(R.id.recyclerView)
            val layoutManager = GalleryLayoutManager(0)
            layoutManager.attach(recyclerView, 1000)
             layoutManager.setItemTransformer(Transformer())
            // The item-selected and item-click listeners are attached only when subcategories
            // exist.
            if(datas.children.isNotEmpty()){
                val children = datas.children
                val secondTitles = children.map { it.title }
                adapter = RecyclerViewAdapter(
                    getActivity(),
                    children.map { it.title },
                    children.map { it.pic }

                )
                recyclerView!!.adapter = adapter
                layoutManager.setOnItemSelectedListener(this)
                // 设置 item 的点击事件
                adapter!!.setmOnItemClickListener(object :
                    RecyclerViewAdapter.OnRecyclerViewItemClickListener {
                    // Uses the same modulo mapping as onItemSelected and opens the subcategory
                    // screen with that child's own children, its id, its title and firstId.
                    override fun onItemClick(view: View?, data: String?, pos: Int) {
                        activity!!.startActivity<StoreSecondActivity>(
                            "data" to children[pos%secondTitles.size].children,
                            "secondId" to children[pos%secondTitles.size].id,
                            "oneCid" to firstId,
                            "title" to children[pos%secondTitles.size].title
                        )
                    }

                })
            }else{
                adapter = RecyclerViewAdapter(
                    getActivity(),
                    mutableListOf(),
                    mutableListOf()
                )
            }
        // The sort bar is set up before the goods grid, but its click handler only reaches
        // secondaryAdapter when a user taps, which happens after both are built.
        val sortRecyclerView = requireView().findViewById<RecyclerView>(R.id.sortRecyclerView)
        setSortData(sortRecyclerView)

        val secondaryRecyclerView = requireView().findViewById<RecyclerView>(R.id.secondaryRecyclerView)
        setSecondaryData(secondaryRecyclerView)

        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(onOffsetChangedListener)
    }
    /**
     * Two-column goods grid that starts empty and has a footer view; a tap casts the row to
     * GoodsSortListData and opens the detail screen with its id.
     */
    private fun setSecondaryData(secondaryRecyclerView: RecyclerView){
        secondaryRecyclerView.setHasFixedSize(true);
        val linearLayoutManager =GridLayoutManager(activity,2)
        secondaryRecyclerView.layoutManager = linearLayoutManager

        secondaryAdapter = GoodsSortAdapter(mutableListOf())
        secondaryRecyclerView.adapter = secondaryAdapter
        secondaryAdapter!!.addFooterView(layoutInflater.inflate(R.layout.empty_footer,null))
        secondaryAdapter!!.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val item = adapter.data.get(position) as GoodsSortListData
                activity!!.startActivity<GoodsDetailActivity>(
                    "goodsId" to item.id
                )
            }

        })
    }
    /**
     * A 16-span grid, so the sort options can get different widths; the first of the five labels
     * starts selected.
     */
    private fun setSortData(sortRecyclerView: RecyclerView){
        sortRecyclerView.setHasFixedSize(true);
        val linearLayoutManager = GridLayoutManager(activity,16)
        sortRecyclerView.layoutManager = linearLayoutManager
        val mTitles = mutableListOf("综合", "销量", "DXT赠送量", "价格", "最新上架").map { HomeSortData(it,false,0) }.toMutableList()
        mTitles[0].select = true;
        setSortAdapter(mTitles,sortRecyclerView,linearLayoutManager)
    }

    private fun setSortAdapter(
        mTitles: MutableList<HomeSortData>,
        sortRecyclerView: RecyclerView,
        linearLayoutManager: GridLayoutManager
    ) {
        sortAdapter = SortAdapter(mTitles)
        sortRecyclerView.adapter = sortAdapter
        // 16 列分给 5 个排序项
        val sortSpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Gives 3 spans to positions 0, 1, 3 and 4 and 4 spans to position 2, the longest
            // label, for a total of 3+3+4+3+3=16, one full row.
            override fun getSpanSize(position: Int): Int {
                return if (position == 2) 4 else 3
            }
        }
        linearLayoutManager.setSpanSizeLookup(sortSpanSizeLookup)

        sortAdapter!!.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                for (i in 0 until sortAdapter!!.data.size){
                    sortAdapter!!.data[i].select = false
                }

                // Only options 1 to 3 can switch direction. A repeated tap sets isTop to 2 when it
                // was 0 or 1, and back to 1 when it was 2; any other tap clears every isTop and
                // sets the tapped one to 1. For example, tapping price after the default gives
                // isTop 1 (asc), a second tap gives 2 (desc), and a third gives 1 (asc) again.
                if(currentPosition == position && (position != 0&&position != 4)){
                    if(sortAdapter!!.getItem(position)!!.isTop ==1 ||  sortAdapter!!.getItem(position)!!.isTop ==0 ){
                        sortAdapter!!.getItem(position)!!.isTop = 2
                    }else{
                        sortAdapter!!.getItem(position)!!.isTop = 1
                    }
                }else{
                    for (i in 0 until sortAdapter!!.data.size){
                        sortAdapter!!.data[i].isTop = 0
                    }
                    sortAdapter!!.getItem(position)!!.isTop = 1
                }
                currentPosition = position

                sortAdapter!!.getItem(position)!!.select = true
                sortAdapter!!.notifyDataSetChanged()
                //综合 销量 DXT 价格 最新上架；销量、DXT、价格：top = 1 升序，其他降序
                when(position){
                    0 -> {
                        sort = "desc"
                        queryType = "1"
                    }
                    1 -> {
                        sort = if(sortAdapter!!.getItem(position)!!.isTop ==1){"asc"}else{"desc"}
                        queryType = "2"
                    }
                    2 -> {
                        sort = if(sortAdapter!!.getItem(position)!!.isTop ==1){"asc"}else{"desc"}
                        queryType = "3"
                    }
                    3 -> {
                        sort = if(sortAdapter!!.getItem(position)!!.isTop ==1){"asc"}else{"desc"}
                        queryType = "4"
                    }
                    4 -> {
                        sort = "desc"
                        queryType = "5"
                    }
                }
                pageNum = 1
                secondaryAdapter!!.data.clear()
                secondaryAdapter!!.notifyDataSetChanged()
                // Clears the no-more-data state left by an earlier list, so load-more works again
                // for the new sort.
                refreshLayout.setNoMoreData(false)
                getData("refresh")
            }

        })
    }
    /**
     * Removes the listener registered in onActivityCreated, so broadcasts no longer reach a
     * destroyed fragment, and also unregisters the fragment from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this);
        EventBus.getDefault().unregister(this);
    }
}
