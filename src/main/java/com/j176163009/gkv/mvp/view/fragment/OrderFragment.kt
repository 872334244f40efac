/*
 * Shows one tab of the user's orders, filtered by orderType, as a paged list and gives each order
 * a row whose action buttons depend on its status. initList asks the presenter for a page. The
 * presenter answers with set_user_order_info_list or set_list_error, which close the refresh
 * layout, fill the adapter and reinstall the refresh and load-more listener with the next cursor.
 * Row actions come back through OnDeleteClickListener and open dialogs or activities, or post JSON
 * bodies to the presenter. For the WAIT_PAY tab, selection lives on each adapter item's isChoose
 * flag, and totals and order ids are recomputed from adapter.data on every change, leaving out
 * rows with orderType "2".
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.mvp.contact.OrderFragmentContact
import com.j176163009.gkv.mvp.model.entity.ClickEntity
import com.j176163009.gkv.mvp.model.entity.CommentGoodsList
import com.j176163009.gkv.mvp.model.entity.CommitCommentData
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.j176163009.gkv.mvp.model.entity.UserOrderGoodsInfoList
import com.j176163009.gkv.mvp.model.entity.UserOrderInfoListData
import com.j176163009.gkv.mvp.presenter.OrderFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.AddCommendActivity
import com.j176163009.gkv.mvp.view.activity.OrderActivity
import com.j176163009.gkv.mvp.view.activity.SetPayPsdActivity
import com.j176163009.gkv.mvp.view.activity.TrackLogisActivity
import com.j176163009.gkv.mvp.view.adapter.OnDeleteClickListener
import com.j176163009.gkv.mvp.view.adapter.OrderFragmentAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.dialog.BottomContactDialog
import com.j176163009.gkv.mvp.view.widget.dialog.BottomPayWayDialog
import com.j176163009.gkv.mvp.view.widget.dialog.CustomEnterDialog
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_order.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * orderType is the status filter sent as "type" in every list request and is copied into each row.
 * It defaults to empty when the fragment is created without arguments.
 */
class OrderFragment(var orderType: String = "") : BaseFragment<OrderFragmentPresenter>(),
    OrderFragmentContact.View {

    /**
     * Stays null until initAdapter runs from initView, and every later use asserts it non-null.
     */
    private var adapter: OrderFragmentAdapter? = null
    /**
     * Holds the comment payload built by the latest onCommend, which is handed to
     * AddCommendActivity.
     */
    var commentDtaList: CommitCommentData? = null

    /**
     * Presenter callback after my_income. It opens the pay-method sheet with the lookup's
     * balanceEarnings, so the host must be an OrderActivity and data must be non-null, or the cast
     * or the !! throws.
     */
    override fun set_my_income(data: MyDXTIncomeData?, payNo: String, orderId: List<String>, payableAmount: String, tokenAmount: String,payTokenAmount:String) {
        BottomPayWayDialog(activity as OrderActivity,payNo,orderId,payableAmount, tokenAmount, data!!.balanceEarnings,payTokenAmount).show(
            childFragmentManager,
            ""
        )
    }

    /**
     * After a successful payment the list is reloaded from the first page.
     */
    override fun pay_success(data: String) {
        AppUtil.showToast("支付成功")
        initList("", "")
        initPresenter()
    }

    override fun pay_failed() {
        AppUtil.showToast("支付失败")
    }

    /**
     * Same reload as after payment, so the confirmed order shows its new status.
     */
    override fun confirm_order_success() {
        initPresenter()
        initList("", "")
    }


    /**
     * The synthetic view lookup yields null once the view is gone, so a late response is ignored.
     */
    override fun set_list_error(data: String, type: String) {
        if (refreshLayout == null) {
            return
        }
        if (type == "loadMore") {
            // The cursor stays, so the next load-more asks for the same page again.
            refreshLayout.finishLoadMore(false)
        } else {
            refreshLayout.finishRefresh(false)
            // A failed first load or refresh still gets its listeners, with the cursor at the start.
            setRefresh("")
        }
    }


    override fun delete_order_success() {
        initPresenter()
        initList("", "")
    }

    /**
     * Maps each raw order into a ClickEntity row by handleType. An order whose handleType matches
     * no branch gets no row at all. data must be non-null.
     */
    override fun set_user_order_info_list(data: List<UserOrderInfoListData>?, type: String) {

        if (refreshLayout == null) {
            return
        }

        //转换数据
        var list= mutableListOf<ClickEntity>()
        data!!.forEach {
            // WAIT_SEND rows get an empty button list, so they show no actions.
            when(it.handleType){
                "WAIT_SEND"-> list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList, mutableListOf(),orderType,false))
                "WAIT_RECEIVE"-> {
                    // deliveryType "2" never gets the logistics button. The confirm-receipt button
                    // is added only when getState returns true.
                    if(it.deliveryType=="2"){
                        if(getState(it.userOrderGoodsInfoList)){
                            var llist= mutableListOf("联系客服","确认收货")
                            list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList,llist,orderType,false))
                        }else{
                            var llist= mutableListOf("联系客服")
                            list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList,llist,orderType,false))
                        }

                    }else{
                        if(getState(it.userOrderGoodsInfoList)){
                            var llist= mutableListOf("联系客服","查看物流","确认收货")
                            list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList,llist,orderType,false))
                        }else{
                            var llist= mutableListOf("联系客服","查看物流")
                            list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList,llist,orderType,false))
                        }

                    }

                }

                "COMPLETE"-> {
                    // isComment true leaves out the evaluate button, so an order can be evaluated
                    // only once from this list.
                    if(it.isComment){
                        var llist= mutableListOf("删除订单","申请售后")
                        list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList,llist,orderType,false))
                    }else{
                        var llist= mutableListOf("删除订单","申请售后","立即评价")
                        list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList,llist,orderType,false))
                    }

                }
                "WAIT_PAY"->{
                    var llist= mutableListOf("取消订单","立即付款")
                    list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList,llist,orderType,false))
                    // These totals read adapter.data, which at this point still holds the rows
                    // from before this response.
                    mCheckBoxChooseAll?.isChecked = isCheckAll()
                    payMoney.text = getTranslatToNumber(getTotalMoney().toString()) ?: ""
                    dxtMoney.text = "¥" + getTranslatToNumber(getTokenMoney().toString()) ?: ""
                }
                "CANCEL"-> {
                    var llist= mutableListOf("删除订单")
                    list.add(ClickEntity(ClickEntity.TOCOMMEND,it,it.userOrderGoodsInfoList,llist,orderType,false))
                }

            }
        }


        if(refreshLayout==null){
            return
        }
        // The end-of-data check uses the mapped list. For example, a 15-order page whose
        // handleTypes all match no branch also ends load-more, and the cursor is not advanced.
        if (type == "loadMore") {
            if(list.size==0){
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                refreshLayout.finishLoadMore()
                // The cursor is the last raw order's orderId, so orders dropped during mapping
                // still move it forward.
                setRefresh(data[data.size-1].orderId.toString())
                adapter!!.addData(list)
            }

        } else {
            // A first load or refresh replaces every row. An empty result puts the cursor back at
            // "".
            refreshLayout.finishRefresh()
            adapter!!.replaceData(list)
            if (list.size == 0) {
                setRefresh("")
            } else {
                setRefresh(data[data.size-1].orderId.toString())
            }

        }

        // && binds tighter than ||, so the empty view is set only when the raw page is empty on a
        // first load ("") or a refresh.
        if(data.size==0&&type==""||data.size==0&&type=="refresh"){
            //设置空数据
            val emptyView= layoutInflater.inflate(R.layout.empty_view, null)
            emptyView.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.order_empty)
            adapter!!.setEmptyView(emptyView)
        }

    }

    // True as soon as one goods item has no refund in progress (refundState null or "3")
    private fun getState(userOrderGoodsList: List<UserOrderGoodsInfoList>): Boolean {
        // An empty goods list returns true. For refund states ["1", null], the first item sets
        // false and the second returns true. For ["1"] alone, the result is false.
        var state = true
        userOrderGoodsList.forEach {
            if(it.refundState!=null&&it.refundState!="3"){
                state = false
            } else {
                return true
            }
        }
        return state
    }


    /**
     * The listener captures lastId, so it must be reinstalled after every response or load-more
     * keeps asking from the old cursor. A refresh always restarts from "".
     */
    private fun setRefresh(lastId:String) {
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Rows from a refresh are built with isChoose false, so the select-all box is
                // cleared to match.
                mCheckBoxChooseAll.isChecked =false
                initList("","refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initList(lastId,"loadMore")
            }

        })
    }

    /**
     * Binds a new presenter to this view, so the presenter's callbacks arrive on this fragment.
     */
    override fun initPresenter(): OrderFragmentPresenter {
        return OrderFragmentPresenter(this)
    }

    /**
     * initList runs before initAdapter, so the adapter!! calls in the list callback need the
     * response to arrive after initAdapter has run.
     */
    override fun initView() {
       if(orderType=="WAIT_PAY"){
           order_info.visibility=View.VISIBLE
           // Copies the box state onto every row. When checked, the totals cover the chosen rows
           // without orderType "2". When unchecked, both totals show zero.
           mCheckBoxChooseAll.setOnClickListener(object :View.OnClickListener{
               override fun onClick(v: View?) {
                   adapter!!.data.forEach {
                       it.isChoose = mCheckBoxChooseAll.isChecked
                       // Rows with orderType "2" never count toward the combined totals, and
                       // passing one leaves the totals shown as they are.
                       if (mCheckBoxChooseAll.isChecked && it.itemData.orderType != "2") {
                           payMoney.text = getTranslatToNumber(getTotalMoney().toString()) ?: ""
                           dxtMoney.text = "¥" + getTranslatToNumber(getTokenMoney().toString()) ?: ""

                       } else if (!mCheckBoxChooseAll.isChecked) {
                           payMoney.text ="0.00"
                           dxtMoney.text = "¥0.00"
                       }
                       adapter!!.notifyDataSetChanged()
                   }
               }
           })
       }else{
           order_info.visibility=View.GONE
       }

        //请求数据
        initList("","")

        initAdapter()

        setClick()
    }

    private fun setClick() {
      // Collects the chosen non-"2" order ids and sends their summed amounts to the income lookup
      // with an empty payNo. With nothing chosen, only a toast is shown.
      mButtonTotalPay.setOnClickListener(object :View.OnClickListener{
          override fun onClick(v: View?) {
              if (getOrderIdList().size == 0) {
                  AppUtil.showToast("请选择付款订单哦")
              } else {
                  getIncomeData("", getOrderIdList(), getTranslatToNumber(getTotalMoney().toString()) ?: "", getTranslatToNumber(getTokenMoney().toString()) ?: ""
                      ,getTranslatToNumber(getPayTokenAmount().toString())
                ?: "")
              }
          }
      })
    }


    /**
     * The layout manager needs an attached activity, and the !! throws without one.
     */
    private fun initAdapter() {
        val linearLayoutManager = activity?.let { LinearLayoutManager(it) }
        linearLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = linearLayoutManager
        adapter = OrderFragmentAdapter(mutableListOf())
        recyclerView.adapter = adapter
        adapter!!.setOnItemDeleteListener(object :OnDeleteClickListener{
        // Sends {"orderId":"<id>"} only after the dialog's yes button is pressed.
        // confirm_order_success then reloads the list.
        override fun onItemEnsureReceive(orderId: Int) {
            var dialog= CustomEnterDialog.Builder(activity!!)
            dialog.setContent("系统提示", "点击确认收货DXT到账，将不能申请退货", "确定")
                .addViewOnclick(R.id.yes,object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var map= mutableMapOf<String,String>()
                        map.put("orderId",orderId.toString())
                        var body=RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),Gson().toJson(map))

                        mPresenter?.confirm_order(body)

                        dialog.dismiss()
                    }
                })
                .addViewOnclick(R.id.no, View.OnClickListener {
                    dialog.dismiss()
                }).build().show()
        }

        // Opens the logistics screen for the row's express number.
        override fun onItemTrack(expressNum: String) {
            activity!!.startActivity<TrackLogisActivity>("expressNum" to expressNum)
        }


        // Shows a bottom sheet with the row's qq and mobile contact values.
        override fun onItemContact(qq: String, mobile: String) {
            BottomContactDialog(activity!!, qq, mobile).show(childFragmentManager, "")
        }
        // Builds one CommentGoodsList per goods item with default fields. The image list is mapped
        // in the same order, so each image's index matches its goods entry.
        override fun onCommend(orderId: Int, data: List<UserOrderGoodsInfoList>) {
            commentDtaList= CommitCommentData(orderId,data.map { CommentGoodsList(it.orderGoodsId,it.goodsId,orderId,"",false,"1", mutableListOf(),"","","") })
            var listImgs=data.map {it.goodsImg}
            activity!!.startActivity<AddCommendActivity>("commentDtaList" to commentDtaList,"listImgs" to listImgs)
        }
            // Orders of type "2" are paid with a password dialog for payTokenAmount. All others go
            // through the income lookup, with payNo as the only entry in the order id list.
            override fun onItemPay(payNo: String, payableAmount: String, tokenAmount: String,  orderType: String,payTokenAmount: String) {
                if (orderType == "2") {
                    payDialog(payNo, payTokenAmount)
                } else {
                    getIncomeData("", mutableListOf(payNo), payableAmount, tokenAmount,payTokenAmount)
                }
            }

            // position and isChoose are not read. Totals and the select-all box are rebuilt from
            // adapter.data, which already carries the changed flag.
            override fun onItemCheck(position: Int, isChoose: Boolean) {
                mCheckBoxChooseAll!!.isChecked = isCheckAll()
                payMoney.text = getTranslatToNumber(getTotalMoney().toString()) ?: ""
                dxtMoney.text = "¥" + getTranslatToNumber(getTokenMoney().toString()) ?: ""
            }

            // Posts the same {"orderId"} body to cancel_order once the user confirms. The no
            // button only closes the dialog.
            override fun onItemcancel(position: Int, orderId: Int) {
                var dialog=CustomEnterDialog.Builder(activity!!)
                dialog.setContent("取消订单", "确认取消订单吗？", "确定")
                    .addViewOnclick(R.id.yes,object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            var map= mutableMapOf<String,String>()
                            map.put("orderId",orderId.toString())
                            var body=RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),Gson().toJson(map))
                            mPresenter?.cancel_order(body)
                            dialog.dismiss()
                        }
                    })
                    .addViewOnclick(R.id.no,object:View.OnClickListener{
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                    .build().show()
            }

            // Once confirmed, delete_order leads to delete_order_success, which reloads the list
            // from the start.
            override fun onItemDelete(position: Int, orderId: Int) {
                var dialog=CustomEnterDialog.Builder(activity!!)
                dialog.setContent("确认删除订单吗?", "删除之后不可从系统中找回订单", "确定")
                    .addViewOnclick(R.id.yes,object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            var map= mutableMapOf<String,String>()
                            map.put("orderId",orderId.toString())
                            var body=RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),Gson().toJson(map))
                            mPresenter?.delete_order(body)
                            dialog.dismiss()
                        }
                    })
                    .addViewOnclick(R.id.no,object:View.OnClickListener{
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                    .build().show()
            }
        })
    }


    /**
     * The request map stays empty. payNo, the order ids and the amounts are passed through the
     * presenter to set_my_income unchanged.
     */
    fun getIncomeData(payNo: String, orderId: MutableList<String>, payableAmount: String, tokenAmount: String,payTokenAmount: String) {
        var map = mutableMapOf<String, String>()
        mPresenter?.my_income(map, payNo, orderId, payableAmount, tokenAmount,payTokenAmount)
    }


    /**
     * A full-width bottom dialog that touches outside do not close. Only onPayClose dismisses it.
     */
    fun payDialog(payNo: String, payTokenAmount: String) {
        var dialog = PayPassDialog(activity, R.style.dialog_pay_theme)
        dialog.setAlertDialog(false)
        .setWindowSize(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, 0.4f)
        .setOutColse(false)
            .setGravity(R.style.dialogOpenAnimation,Gravity.BOTTOM)
        dialog.payViewPass.apply {
            setForgetText("忘记密码?")
            setHintText("输入支付密码")
            setForgetColor(this@OrderFragment.resources.getColor(R.color.pink_money_color))
            setForgetSize(12f)

            setPayClickListener(object :PayPassView.OnPayClickListener{
                // Fires once the full password is entered. The password is hashed with the MD5
                // extension before it goes into the body. The dialog stays open, and pay_success
                // or pay_failed reports the result.
                override fun onPassFinish(passContent: String) {
                    var map= mutableMapOf<String,String>()
                    map.put("payNo",payNo)
                    map.put("payType","TokenPay")
                    map.put("spbillCreateIp","")
                    map.put("body","东西小屋")
                    map.put("detail","下单")
                    // The amount sent is the order's DXT total, as its row shows it.
                    map.put("totalAmount",payTokenAmount)
                    map.put("payPwd", passContent.MD5())
                    var body=RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),Gson().toJson(map))

                    mPresenter?.pay(body)
                }
                // Forgetting the password leads to the screen for setting a pay password, and the
                // dialog stays open behind it.
                override fun onPayForget() {
                    activity!!.startActivity<SetPayPsdActivity>()
                }
                override fun onPayClose() {
                    dialog.dismiss()
                }

            })

        }

    }


    fun getTotalMoney(): Double {
        var money = "0".toDouble()
        adapter!!.data.forEach {
            if (it.isChoose && it.itemData.orderType != "2") {
                money = Arith.add(it.itemData.payableAmount.toDouble(), money)
            }
        }
        return money
    }

    /**
     * Same selection rule as getTotalMoney, applied to payTokenAmount.
     */
    private fun getPayTokenAmount():Double{
        var money = "0".toDouble()
        adapter!!.data.forEach {
            if (it.isChoose && it.itemData.orderType != "2") {
                money = Arith.add(it.itemData.payTokenAmount.toDouble(), money)
            }
        }
        return money
    }


    /**
     * Returns ids in adapter order, with the same filter as the totals, so the ids and the amounts
     * sent together describe the same orders.
     */
    private fun getOrderIdList(): MutableList<String> {
        var list = mutableListOf<String>()
        adapter!!.data.forEach {
            if (it.isChoose && it.itemData.orderType != "2") {
                list.add(it.itemData.orderId.toString())
            }
        }
        return list
    }


    /**
     * Same selection rule as getTotalMoney, applied to tokenAmount, which is shown with a ¥
     * prefix.
     */
    fun getTokenMoney(): Double {
        var money = "0".toDouble()
        adapter!!.data.forEach {
            if (it.isChoose && it.itemData.orderType != "2") {
                money = Arith.add(it.itemData.tokenAmount.toDouble(), money)
            }
        }
        return money
    }

    /**
     * An empty list returns false. Otherwise every row, type "2" included, must be chosen. For
     * example, three rows with one unchosen give false.
     */
    fun isCheckAll(): Boolean {
        if (adapter!!.data.size > 0) {
            adapter!!.data.forEach {
                if (!it.isChoose) {
                    return false
                }
            }

        } else {
            return false
        }
        return true

    }


    /**
     * Requests 15 orders after fromId. type is echoed back to the callback to pick the load-more
     * or refresh branch.
     */
    private fun initList(fromId: String,type:String) {
        var map = mutableMapOf<String, String>()
        map.put("type", orderType)
        //上滑加载传lastId,下滑加载则传“”
        map.put("from", fromId)
        map.put("direct", "next")
        map.put("size", "15")

        mPresenter?.get_user_order_info_list(map,type)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    /**
     * orderType is kept across recreation, because the fragment can be rebuilt with the
     * constructor default "".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("orderType", orderType)
    }

    /**
     * The saved orderType is restored before initView, so the first request and the WAIT_PAY
     * footer use it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.getString("orderType")?.let { orderType = it }
        initView()
    }
}
