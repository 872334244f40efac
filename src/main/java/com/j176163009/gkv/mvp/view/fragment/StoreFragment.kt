/*
 * Shows a list of stores and loads it through the presenter whenever the fragment is visible.
 * initStoreData sends the presenter a JSON body that holds only a timestamp. The presenter answers
 * through set_collection_list on success or setListFail on failure. A non-empty result replaces
 * the adapter's rows, while an empty one installs a fresh adapter with an empty view and turns off
 * pull-to-refresh. isInits holds back visibility-driven loads until onActivityCreated has built
 * the list, and tapping a row opens StoreFirstActivity for that store.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.StoreFragmentContact
import com.j176163009.gkv.mvp.model.entity.StoreData
import com.j176163009.gkv.mvp.presenter.StoreFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.StoreFirstActivity
import com.j176163009.gkv.mvp.view.adapter.StoreListAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.Date
import kotlinx.android.synthetic.main.empty_view.view.*
import kotlinx.android.synthetic.main.fragment_store.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

class StoreFragment : BaseFragment<StoreFragmentPresenter>(), StoreFragmentContact.View {

    /**
     * Created in initList and replaced on an empty result; the `!!` uses below rely on initList
     * having run first.
     */
    private var adapter: StoreListAdapter? = null
    /**
     * Set by initView; setUserVisibleHint can fire before the view exists, so loading waits for
     * this flag.
     */
    private var isInits: Boolean = false
    private var isFirst:Boolean = true

    /**
     * Presenter failure callback; the early return covers a reply that arrives after the layout's
     * views are gone.
     */
    override fun setListFail(errOrEmp: String) {


        if (refreshLayout==null){
            return
        }
        // Only "error" swaps in the error view and ends the refresh as failed; any other value
        // ends the refresh before the refresh listener is reset.
        when(errOrEmp){
            "error"->{
                // The error layout becomes the current adapter's empty view.
                adapter!!.setEmptyView(layoutInflater.inflate(R.layout.error_view, null))
                refreshLayout.finishRefresh(false)
            }
            else->{
                refreshLayout.finishRefresh()
            }
        }
        // Reinstalls the pull-to-refresh listener so the user can retry.
        setRefresh("")

    }

    /**
     * Presenter success callback.
     */
    override fun set_collection_list(data: List<StoreData>, type: String) {
        isFirst=false
        if (refreshLayout==null){
            return
        }
        refreshLayout.finishRefresh()
        if (data.isEmpty()){
            val emptyView = layoutInflater.inflate(R.layout.empty_view, null)
            emptyView.img.setImageResource(R.drawable.icon_empty)
            // A new empty adapter makes the empty view show, and disabling refresh leaves
            // visibility or resume as the only ways to reload.
            adapter = StoreListAdapter(mutableListOf())
            recyclerView.adapter = adapter
            adapter!!.setEmptyView(emptyView)
            refreshLayout.setEnableRefresh(false)
        }else{
            refreshLayout.setEnableRefresh(true)
            adapter!!.replaceData(data)
            setRefresh(data[data.size-1].id.toString())
        }


        // The listener captures this call's data list, and the position indexes the same rows that
        // replaceData just showed.
        adapter!!.setOnItemClickListener{_, _, position ->


            activity!!.startActivity<StoreFirstActivity>("storeId" to data[position].storeId.toString())
        }

    }

    /**
     * Every pull reloads the whole list with type "refresh"; the id argument does not reach the
     * request.
     */
    private fun setRefresh(id: String) {
        if (refreshLayout==null){
            return
        }
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initStoreData("","refresh",false)
            }

        })
    }

    override fun initView() {
        isInits=true

    }

    override fun initPresenter() = StoreFragmentPresenter(this)



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    /**
     * Order matters: initView enables visibility loads, and initList creates the adapter before
     * any presenter reply can use it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initList()
        setClick()
    }

    /**
     * 初始化数据
     */
    private fun initStoreData(ids: String, type: String,isShowDialog:Boolean) {


        val map = mutableMapOf<String, String>()
        // The request carries only the current time in milliseconds, as a string.
        map["ts"] = Date().time.toString()


        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))


        mPresenter?.storeLists(body,type)


    }

    private fun setData(data: MutableList<StoreData>) {

        adapter!!.replaceData(data)
        setListener()

    }

    private fun initList() {
        val linearLayoutManager = if (activity!=null){
            LinearLayoutManager(activity)
        }else{
            null
        }
        linearLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = linearLayoutManager
        // Draws the divider drawable between rows.
        val mDivider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val mDrawable = resources.getDrawable(R.drawable.recylerview_divider)
        mDivider.setDrawable(mDrawable)
        recyclerView.addItemDecoration(mDivider)

        adapter = StoreListAdapter(mutableListOf())
        recyclerView.adapter = adapter

    }

    /**
     * 判断当前fragment是否可见
     *
     * @param isVisibleToUser
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads each time the fragment becomes visible, once the view is built.
        if (isInits&&isVisibleToUser){
            initStoreData("","",true)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only when this fragment is the visible one.
        if (userVisibleHint) {
            //fragment可见时候执行加载数据或者进度条等
            initStoreData("","",true)

        }
    }

    private fun setClick() {

    }

    private fun setListener() {

    }

}
