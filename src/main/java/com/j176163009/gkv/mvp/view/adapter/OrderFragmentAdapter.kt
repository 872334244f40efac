/*
 * Binds each order in a list as a card with a status line, a store-name checkbox, a nested list of
 * the order's goods and a footer of totals and action labels. convert fills in the TOCOMMEND view
 * type and builds a fresh OrderItemAdapter and footer on every bind. The footer's label taps are
 * dispatched by label text to the OnDeleteClickListener given to setOnItemDeleteListener. That
 * listener is read at tap time, so it can be set after binding, and while it is null every action
 * and checkbox tap is ignored.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ClickEntity
import com.j176163009.gkv.mvp.model.entity.UserOrderInfoListData
import com.j176163009.gkv.mvp.view.activity.OrderDetailActivity
import com.j176163009.gkv.mvp.view.activity.StoreFirstActivity
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

import org.jetbrains.anko.startActivity

class OrderFragmentAdapter(data: List<ClickEntity>) : BaseMultiItemQuickAdapter<ClickEntity, BaseViewHolder>(data), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Holds only the goods adapter of the most recently bound card; each bind replaces it.
     */
    private var nestAdapter: OrderItemAdapter? = null
    /**
     * Reassigned by every getFooterView call, so it refers to the last footer inflated, not to any
     * particular card's footer.
     */
    lateinit var footer: View
    private var deleteListener: OnDeleteClickListener? = null
    /**
     * Like nestAdapter, this keeps only the label adapter of the last footer built.
     */
    private var labelAdapter: FooterLabelAdapter? = null

    fun setOnItemDeleteListener(listener: OnDeleteClickListener) {
        this.deleteListener = listener
    }

    init {
        // Only TOCOMMEND is mapped to a layout, so it is the one view type whose branch below
        // fills in views.
        addItemType(ClickEntity.TOCOMMEND, R.layout.order_item_list)
    }

    override fun convert(helper: BaseViewHolder, item: ClickEntity) {
        when (helper.itemViewType) {
            ClickEntity.TOPAY -> {

            }
            ClickEntity.TOSEND -> {

            }
            ClickEntity.TORECEIVE -> {

            }
            ClickEntity.TOCOMMEND -> {
                helper.getView<TextView>(R.id.orderStatus).setOrderStatus(item.itemData.handleType)
                // Passes item.type as the handle type, so whether the checkbox shows its box
                // depends on the card's type rather than on itemData.handleType.
                helper.getView<CheckBox>(R.id.storeName).setOrderType(item.type, item.isChoose, item.itemData.orderType, item.itemData.storeId.toString(), mContext)


                // Decides what tapping the store name does. For example, type "WAIT_PAY" with
                // orderType "1" makes it a selection box, while any other type, or orderType "2",
                // opens the store page.
                if (item.type != "WAIT_PAY" || item.itemData.orderType=="2") {
                    helper.getView<CheckBox>(R.id.storeName).setOnClickListener { mContext.startActivity<StoreFirstActivity>("storeId" to item.itemData.storeId.toString()) }
                } else {
                    helper.getView<CheckBox>(R.id.storeName).setOnClickListener {
                        if (deleteListener != null) {
                            // Copies the new checked state into the entity so it survives
                            // rebinding, since setOrderType resets isChecked from isChoose.
                            item.isChoose = helper.getView<CheckBox>(R.id.storeName).isChecked
                            // helper.adapterPosition is read at tap time, so the reported index
                            // reflects inserts or removals made after binding.
                            deleteListener!!.onItemCheck(helper.adapterPosition, helper.getView<CheckBox>(R.id.storeName).isChecked)
                        }
                    }
                }

                // The store name is set as the checkbox's own text.
                helper.setText(R.id.storeName, item.itemData.storeName)

                val recyclerView = helper.getView<RecyclerView>(R.id.orderRecyclerView)
                recyclerView.layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.VERTICAL, false)
                recyclerView.setHasFixedSize(true)
                // A new goods adapter is made on each bind; orderType and payTokenAmount are
                // passed down so every goods row can choose between DXT and yuan pricing.
                nestAdapter = OrderItemAdapter(item.data,item.itemData.orderType,item.itemData.payTokenAmount)

                // The footer is added to the nested adapter, so it appears as the last row of the
                // goods list.
                nestAdapter!!.addFooterView(getFooterView(item.itemData, item.labels, helper.adapterPosition))
                // Tapping any goods row opens the order detail, looking the order up through the
                // card's position at the time of the tap.
                nestAdapter!!.setOnItemClickListener { adapter, view, position ->
                    mContext.startActivity<OrderDetailActivity>("orderId" to data[helper.adapterPosition].itemData.orderId.toString())
                }
                recyclerView.adapter = nestAdapter
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }


    private fun getFooterView(itemData: UserOrderInfoListData, labels: List<String>, adapterPosition: Int): View {
        // Inflated without a parent, so the root layout params of footer_to_pay are not applied by
        // the inflater.
        footer = mLayoutInflater.inflate(R.layout.footer_to_pay, null)
        footer.findViewById<TextView>(R.id.totalNum).setText("共 " + itemData.totalNum + "件商品")
        // orderType "2" shows the total in DXT from payTokenAmount; any other type shows
        // payableAmount with a yuan sign.
        if (itemData.orderType=="2"){
            footer.findViewById<TextView>(R.id.totalMoney).setText(itemData.payTokenAmount.getTranslatToNumber()  + "DXT")
        }else{
            footer.findViewById<TextView>(R.id.totalMoney).setText("¥ " + itemData.payableAmount.getTranslatToNumber())
        }
        footer.findViewById<RecyclerView>(R.id.labelRecyclerView).setHasFixedSize(true)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        footer.findViewById<RecyclerView>(R.id.labelRecyclerView).layoutManager = manager
        // Labels come straight from the entity, and their order sets the order of the action
        // buttons.
        labelAdapter = FooterLabelAdapter(labels)
        footer.findViewById<RecyclerView>(R.id.labelRecyclerView).adapter = labelAdapter

        // Dispatch goes by the label's text, so a label not matched below does nothing.
        // adapterPosition here is the card position captured when the footer was built, and
        // itemData is the order bound at that time.
        labelAdapter!!.setOnItemClickListener { adapter, view, position ->
            when(labels[position]){
                "删除订单"->{
                    if (deleteListener!=null){
                        deleteListener!!.onItemDelete(adapterPosition,itemData.orderId)
                    }
                }
                "联系客服"->{
                    if (deleteListener!=null){
                        // A missing qq or mobile is passed on as an empty string rather than null.
                        deleteListener!!.onItemContact(itemData.qq?:"",itemData.mobile?:"")
                    }
                }
                "确认收货"->{
                    if (deleteListener!=null){
                        deleteListener!!.onItemEnsureReceive(itemData.orderId)
                    }
                }
                "取消订单"->{
                    if (deleteListener!=null){
                        deleteListener!!.onItemcancel(adapterPosition,itemData.orderId)
                    }
                }
                "立即付款"->{
                    if (deleteListener!=null) {
                        // Unlike the other actions, the amounts are looked up again in data at the
                        // captured position when the label is tapped.
                        deleteListener!!.onItemPay(itemData.orderId.toString(),data[adapterPosition].itemData.payableAmount,data[adapterPosition].itemData.tokenAmount,data[adapterPosition].itemData.orderType,data[adapterPosition].itemData.payTokenAmount)
                    }
                }
                "立即评价"->{
                    if (deleteListener!=null) {
                        deleteListener!!.onCommend(itemData.orderId,data[adapterPosition].data)
                    }
                }

                "查看物流"->{
                    if (deleteListener!=null) {
                        deleteListener!!.onItemTrack(itemData.expressNum?:"")
                    }
                }
                "申请售后"->{
                    if (deleteListener!=null) {
                        // After-sale requests go through the same contact callback as "联系客服".
                        deleteListener!!.onItemContact(itemData.qq?:"",itemData.mobile?:"")
                    }
                }

            }
        }

        return footer
    }
}
