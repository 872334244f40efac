/*
 * Shopping-cart screen that loads the cart through the presenter and shows it in two places: store
 * groups with their goods in an expandable list, and invalid goods in a RecyclerView inside a
 * footer view. Each user action (select one item, a store or everything, change a quantity,
 * delete, check out) becomes a small JSON request body sent through the presenter. The presenter's
 * callbacks then either reload the whole cart or open the order-confirm screen. getShopCartData
 * rebuilds the shared groups list and the childs map keyed by store id, and calulate, doCheckAll
 * and childDelete all read that same state. initView wires the adapter, footer and listeners that
 * getShopCartData later depends on.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.ShopCartContact
import com.j176163009.gkv.mvp.model.entity.CartDetailList
import com.j176163009.gkv.mvp.model.entity.CartGoodsList
import com.j176163009.gkv.mvp.model.entity.OrderEasureListData
import com.j176163009.gkv.mvp.model.entity.ShopCartListData
import com.j176163009.gkv.mvp.presenter.ShopCartPresenter
import com.j176163009.gkv.mvp.view.adapter.OverCartAdapter
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.dialog.CustomEnterDialog
import com.j176163009.gkv.mvp.view.widget.shoppingCar.ShopcatAdapter

import java.util.Date

import kotlinx.android.synthetic.main.activity_shop_cart.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class ShopCartActivity : BaseActivity<ShopCartPresenter>(), ShopCartContact.View, ShopcatAdapter.CheckInterface, ShopcatAdapter.ModifyCountInterface, ShopcatAdapter.GroupEditorListener, ShopcatAdapter.OnClickDeleteListenter {
    /**
     * Inflated footer layout holding the invalid-goods title, count, clear button and
     * RecyclerView; it is lateinit, so reading it before getHeaderView runs throws.
     */
    lateinit var header: View

    /**
     * Callback for get_confirm_order; it opens OrderEasureActivity with the data and "isCart"
     * passed as the string "true".
     */
    override fun setOrderEasureData(data: OrderEasureListData) {
        startActivity<OrderEasureActivity>("orderEasureListData" to data, "isCart" to "true")
    }

    /**
     * Ignores the returned string and fetches the whole cart again, so the screen reflects the
     * server state instead of patching it locally.
     */
    override fun getAddPrice(data: String) {
        initList()
    }

    override fun getShopCartData(data: ShopCartListData) {
        refreshLayout.finishRefresh()
        // A fresh map on every load drops store keys left over from the previous response.
        childs = HashMap()
        // groups is the same list object as data.cartDetailList, so later removals in childDelete
        // change that list too.
        groups = data.cartDetailList as MutableList<CartDetailList>
        // showEmpty runs only when both lists are empty, and the rest of the method still binds
        // the empty data.
        if (data.cartDetailList.isEmpty() && data.cartOverGoodsList.isEmpty()) {
            showEmpty()
        }
        // Goods are keyed by storeId as a string; if two groups share a storeId, the later one
        // overwrites the earlier entry and both groups read the same goods list.
        for (i in 0 until data.cartDetailList.size) childs!![data.cartDetailList[i].storeId.toString()] = data.cartDetailList[i].cartGoodsList
        if (data.cartOverGoodsList.isNotEmpty()){
            header.findViewById<LinearLayout>(R.id.header_title).visibility = View.VISIBLE
            overAdapter!!.replaceData(data.cartOverGoodsList)
            // For example, three invalid goods give "失效商品3件".
            header.findViewById<TextView>(R.id.overGoodsNum).text = "失效商品" + data.cartOverGoodsList.size.toString() + "件"
            // The listener is replaced on every load, so it always captures this response's
            // invalid list.
            header.findViewById<TextView>(R.id.clearOverGoods).setOnClickListener {
                var cartIds = ""
                for (list in data.cartOverGoodsList){
                    cartIds = cartIds + list.id.toString() + ","
                }
                // For example, ids 4 and 9 build "4,9," and trimming the last character gives
                // "4,9".
                if (cartIds.isNotEmpty()) cartIds = cartIds.substring(0, cartIds.length - 1)
                val builder = CustomEnterDialog.Builder(this)
                builder.setContent("清除失效商品", "是否确定清除全部失效商品?", "确定")
                        .addViewOnclick(R.id.yes){
                            val map = mapOf("cartIds" to cartIds)
                            // Sends a body such as {"cartIds":"4,9"}; the refreshed list arrives
                            // through a later presenter callback.
                            mPresenter?.delCart(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map)))
                            builder.dismiss()
                        }
                        .addViewOnclick(R.id.no){
                            builder.dismiss()
                        }.build().show()
            }
        }else{
            header.findViewById<LinearLayout>(R.id.header_title).visibility = View.GONE
            // Replacing the rows with the empty list clears any invalid goods shown by an earlier
            // load.
            overAdapter!!.replaceData(data.cartOverGoodsList)
        }
        if (data.cartDetailList != null && childs != null){
            adapter!!.setData(data.cartDetailList as MutableList<CartDetailList>,childs!!)
        }

        //遍历展开ListView
        for (i in 0 until adapter!!.groupCount) {
            shoppingCarListView.expandGroup(i)
        }
        // When isSelectAll is "1", doCheckAll also marks every local group and item "1". Otherwise
        // only the box is unchecked and the item flags stay as the server sent them.
        if (data.isSelectAll == "1"){
            mCheckBoxShoppingCarTotal.isChecked = true
            doCheckAll()
        }else{
            mCheckBoxShoppingCarTotal.isChecked = false
        }
        mTextViewShoppingCarTotalMoney.text = data.totalPrice.getTranslatToNumber()
    }

    override fun onDeleteItemClick(view: View, groupPosition: Int, childPosition: Int) {
        // Asks for confirmation and then deletes this single cart id on the server.
        val good = adapter!!.getChild(groupPosition, childPosition) as CartGoodsList
        val build = CustomEnterDialog.Builder(this)
        build.setContent("删除商品", "是否确定删除商品?", "确定")
                .addViewOnclick(R.id.yes){
                    val map = mapOf("cartIds" to good.id.toString())
                    mPresenter?.delCart(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map)))
                    build.dismiss()
                }
                .addViewOnclick(R.id.no){
                    build.dismiss()
                }.build().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    //全选和反选
    private fun setClick() {
        // isChecked is read after the click has toggled it: checked sends choose_all, unchecked
        // sends cancel_all_choose, and both bodies carry only a "ts" timestamp.
        mCheckBoxShoppingCarTotal.setOnClickListener {
            val date = Date()
            val map = mapOf("ts" to date.time.toString())
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
            if (mCheckBoxShoppingCarTotal.isChecked){
                mPresenter?.choose_all(body)
            }else{
                mPresenter?.cancel_all_choose(body)
            }
        }

        // Checkout sends {"isCart":"true"}; a successful reply arrives in setOrderEasureData.
        mButtonShoppingPay.setOnClickListener {
            val map = mapOf("isCart" to "true")
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
            mPresenter?.get_confirm_order(body)
        }

    }

    override fun initPresenter(): ShopCartPresenter {
        return ShopCartPresenter(this)
    }

    /**
     * Creates the adapter and registers this activity for its check, count, editor and delete
     * callbacks before any data exists.
     */
    private fun initEvents(cartDetailList: MutableList<CartDetailList>, childs: MutableMap<String, MutableList<CartGoodsList>>) {
        adapter = ShopcatAdapter(cartDetailList, childs, this)
        adapter!!.checkInterface = this
        adapter!!.modifyCountInterface = this
        adapter!!.groupEditorListener = this
        adapter!!.setOnClickDeleteListenter(this)
        // Passing null removes the list's default group arrow.
        shoppingCarListView.setGroupIndicator(null)
        shoppingCarListView.setAdapter(adapter)
    }

    override fun groupEditor(groupPosition: Int) {

    }

    /**
     * 店铺全选
     * @param groupPosition 组元素位置
     * @param isChecked 组元素选中与否
     */
    override fun checkGroup(groupPosition: Int, isChecked: Boolean) {
        // groups is set only in getShopCartData, so this needs at least one load first. true sends
        // cancel_store_all_choose and false sends choose_store_all.
        val group = groups!![groupPosition]
        val map = mapOf("storeId" to group.storeId.toString())
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        if (isChecked){//取消全选
            mPresenter?.cancel_store_all_choose(body)
        }else{//全选
            mPresenter?.choose_store_all(body)
        }
    }

    /**
     * 商品选中
     * @param groupPosition 组元素位置
     * @param childPosition 子元素位置
     * @param isChecked 子元素选中与否
     */
    override fun checkChild(groupPosition: Int, childPosition: Int, isChecked: Boolean) {
        // Sends only the selection change; the local flags and checkboxes update only when the
        // presenter triggers a reload.
        val good = adapter!!.getChild(groupPosition, childPosition) as CartGoodsList
        val map = mapOf("cartId" to good.id.toString())
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        if (isChecked){
            mPresenter?.choose_one(body)
        }else{
            mPresenter?.cancel_choose(body)
        }

    }

    /**
     * Only the cart id is sent; the displayed count is not changed here.
     */
    override fun doIncrease(groupPosition: Int, childPosition: Int, showCountView: View, isChecked: Boolean) {
        val good = adapter!!.getChild(groupPosition, childPosition) as CartGoodsList
        val map = mapOf("cartId" to good.id.toString())
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.add_goods_num(body)
    }

    override fun doDecrease(groupPosition: Int, childPosition: Int, showCountView: View, isChecked: Boolean) {
        val good = adapter!!.getChild(groupPosition, childPosition) as CartGoodsList
        val map = mapOf("cartId" to good.id.toString())
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.reduce_goods_num(body)
    }

    /**
     * Removes the item from local state only, with no server request, and drops its store group
     * once the store has no items left.
     */
    override fun childDelete(groupPosition: Int, childPosition: Int) {
        val group = groups!![groupPosition]
        val child = childs!![group.storeId.toString()]
        child!!.removeAt(childPosition)
        if (child.size == 0) {
            groups!!.removeAt(groupPosition)
        }
        adapter!!.notifyDataSetChanged()
        calulate()
    }

    override fun doUpdate(groupPosition: Int, childPosition: Int, showCountView: View, isChecked: Boolean) {
        val good = adapter!!.getChild(groupPosition, childPosition) as CartGoodsList
        (showCountView as TextView).text = good.goodsNum.toString()
        adapter!!.notifyDataSetChanged()
        calulate()
    }

    /**
     * Copies the total checkbox state to every group's isSelect and every item's selected as "1"
     * or "0".
     */
    private fun doCheckAll() {
        for (i in 0 until groups!!.size) {
            val group  = groups!![i]
            if (mCheckBoxShoppingCarTotal.isChecked){
                group.isSelect = "1"
            }else{
                group.isSelect = "0"
            }

            val child = childs!![group.storeId.toString()]
            // The !! throws if a group's storeId has no entry; getShopCartData adds one entry per
            // group.
            for (j in 0 until child!!.size) {
                if (mCheckBoxShoppingCarTotal.isChecked){
                    child[j].selected = "1"
                }else{
                    child[j].selected = "0"
                }

            }
        }
        adapter!!.notifyDataSetChanged()
    }

    private var childs: MutableMap<String, MutableList<CartGoodsList>>? = null
    private var groups: MutableList<CartDetailList>? = null
    private var adapter: ShopcatAdapter? = null

    private var flag = false
    /**
     * Number of selected items, recomputed from scratch by calulate.
     */
    private var mtotalCount: Int = 0

    /**
     * 统计操作<br></br>
     * 1.先清空全局计数器<br></br>
     * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br></br>
     * 3.给底部的textView进行数据填充
     */
    private fun calulate() {
        // For example, one store with items flagged "1" and "0" plus another store with "1" gives
        // 2. The button text is set to "去结算" whatever the count.
        mtotalCount = 0
        for (i in 0 until groups!!.size) {
            val group = groups!![i]
            val child = childs!![group.storeId.toString()]
            for (j in 0 until child!!.size) {
                if(child[j].selected == "1"){
                    mtotalCount ++
                }
            }
        }
        mButtonShoppingPay.text = "去结算"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter and empties the shared lists; groups is the response's own list, so
        // that list is cleared as well.
        adapter = null
        childs?.clear()
        groups?.clear()
        mtotalCount = 0
    }
    private var overAdapter: OverCartAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_shop_cart
    }

    override fun initView() {
        changeActionBarColor()
        // The adapter starts with empty collections so the list has an adapter before the first
        // response arrives.
        initEvents(ArrayList(), LinkedHashMap())
        initList()
        setClick()
        initRecyclerView()
        setRefresh()
    }

    private fun initRecyclerView() {
        // The "header" layout is added as a footer, so invalid goods appear below all store
        // groups.
        shoppingCarListView.addFooterView(getHeaderView())
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        header.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        overAdapter = OverCartAdapter(ArrayList())
        header.findViewById<RecyclerView>(R.id.recyclerView).adapter = overAdapter

        // Deleting one invalid item asks for confirmation and then sends its id alone as cartIds.
        overAdapter!!.setOnItemListener(object : OverCartAdapter.OnOverCartClickListener {
            override fun onItemDelete(orderGoodsId: Int) {
                val builder = CustomEnterDialog.Builder(this@ShopCartActivity)
                builder.setContent("清除失效商品", "是否确定清除当前失效商品?", "确定")
                        .addViewOnclick(R.id.yes){
                            val map = mapOf("cartIds" to orderGoodsId.toString())
                            mPresenter?.delCart(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map)))
                            builder.dismiss()
                        }
                        .addViewOnclick(R.id.no){
                            builder.dismiss()
                        }.build().show()
            }

        })
    }

    private fun getHeaderView(): View {
        // Inflating with a null parent lets the list supply layout params when the view is added
        // as a footer.
        header = layoutInflater.inflate(R.layout.header_over_goods, null)
        return header
    }

    /**
     * Requests the cart with {"ts": current millis}; the result comes back through
     * getShopCartData.
     */
    private fun initList() {
        val date = Date()
        val map = mapOf("ts" to date.time.toString())
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.get_cart_list(body)
    }

    private fun setRefresh() {
        // Pull-to-refresh reloads the cart, and getShopCartData calls finishRefresh when the data
        // arrives.
        refreshLayout.setOnRefreshListener {
            initList()
        }
    }

    /**
     * 设置toolbar返回事件
     */
    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this,true)
    }

}
