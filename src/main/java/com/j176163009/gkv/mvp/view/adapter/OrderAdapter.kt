/*
 * Turns a list of store orders into an expandable list in which each group is a store and its
 * children are that store's goods. The children are looked up in `childrens` by the store id
 * converted to a string. A child whose `type` is 1 is drawn as a footer row with delivery, totals,
 * a note field and token-payment controls; any other child is drawn as a goods row. Group and
 * footer rows read their totals and delivery settings from `ensureOrder`, and typing a note in a
 * footer writes it back into both the child item and `ensureOrder`. Clicks are handed to
 * `bottomEditInterface` and `groupShareListener`, which must be set before any such click.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.EnsureOrder
import com.j176163009.gkv.mvp.model.entity.OrderGoodsList
import com.j176163009.gkv.mvp.model.entity.StoreOrderList
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

/**
 * Group positions are used to index both `groups` and `ensureOrder.storeOrderList`, so the two
 * lists must hold the same stores in the same order; `childrens` is a `val` and must contain an
 * entry for every store id in `groups`.
 */
class OrderAdapter(private var groups: List<StoreOrderList>, private val childrens: MutableMap<String, MutableList<OrderGoodsList>>, private val mcontext: Context, var ensureOrder:EnsureOrder?) :
    BaseExpandableListAdapter() {

    /**
     * Child view type for footer rows; it is matched against `OrderGoodsList.type`, which must be
     * 1 for a footer.
     */
    private val TYPE_2 = 1
    /**
     * Child view type for goods rows, used for every `type` other than 1; both values stay below
     * the count of 2 from `getChildTypeCount`.
     */
    private var TYPE_1 = 0
    var bottomEditInterface: BottomEditInterface? = null
    var groupShareListener: GroupShareListener?=null


    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * The key is the store id as text, so store 12 is looked up as "12"; a store with no entry in
     * `childrens` throws here.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        var id = groups[groupPosition].storeId.toString();
        val list = childrens[id];
        return list!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        var id = groups[groupPosition].storeId.toString();
        val list = childrens[id];
        return list!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Reuses `convertView` when given and finds its holder in the view tag; otherwise it inflates
     * the layout and stores a new holder in the tag.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        val holder: GroupViewHolder
        var view=convertView
        if (view == null) {
            view = View.inflate(mcontext, R.layout.order_detail_item, null)
            holder = GroupViewHolder(view!!)
            view.tag = holder
        } else {
            holder = view.tag as GroupViewHolder
        }

        val group = getGroup(groupPosition) as StoreOrderList
        holder.title_checkBox.text = group.storeName
        // The store-type label is shown only for stores whose `storeType` is "proprietary" and is
        // hidden for all others.
        if (group.storeType == "proprietary") {
            holder.storeType.visibility = View.VISIBLE
            holder.storeType.text = "自营"
        } else {
            holder.storeType.visibility = View.GONE
        }

        // `type` stays true only if every item's `activityType` is one of the three listed values,
        // and an empty goods list also leaves it true. For example, items of "spikeActivity" and
        // "special_price" keep it true, but adding one item with a null activity type makes it
        // false.
        var type = true
        var arrayOf = group.orderGoodsList!!
        arrayOf.forEach {
            if (it.activityType != "newExclusive" && it.activityType != "spikeActivity" && it.activityType != "special_price")
                type = false
        }
        // An all-activity store gets the plain share button; any other store gets the animated
        // activity-share button, and only that button's click computes a total price.
        if (type) {
            holder.share.visibility = View.VISIBLE
            holder.activity_share.visibility = View.GONE
            holder.share.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    groupShareListener!!.groupShare(group.storeName,group.headImg,group.storeId)

                }
            })

        } else {
            holder.activity_share.visibility = View.VISIBLE
            holder.share.visibility = View.GONE
            var hengAnimation: Animation?=AnimationUtils.loadAnimation(mcontext, R.anim.scale)
            holder.purse.startAnimation(hengAnimation)
            holder.activity_share.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var totalPrice = 0.00
                    for (orderGoods in arrayOf) {
                        var price = orderGoods.goodsPrice ?: "0"
                        totalPrice = Arith.add(price.toDouble(), totalPrice)
                    }

                    groupShareListener!!.groupActivityShare(groupPosition,group.storeName,group.headImg,group.tokenAmount, group.shareDiscountAmount, group.storeId,totalPrice)


                }
            })
        }

        return view
    }

    /**
     * Lets the list keep separate recycling pools, so a recycled footer view is only handed back
     * to a footer row and never to a goods row.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val type = getChild(groupPosition, childPosition)
        if ((type as OrderGoodsList).type == 1) {
            return TYPE_2
        } else {
            return TYPE_1
        }
    }

    override fun getChildTypeCount(): Int {
        return 2
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {

        val child = getChild(groupPosition, childPosition)
        var type = child as OrderGoodsList
        if (type.type == TYPE_2) {
            var view : View?
            val childFooterViewHolder: ChildFooterViewHolder
            // The rounded bottom or plain white background is chosen only when the view is
            // inflated, so a recycled footer keeps the background it was given when first created.
            if (convertView == null) {
                view = View.inflate(mcontext, R.layout.footer_item_order, null)
                childFooterViewHolder = ChildFooterViewHolder(view!!)
                view!!.tag = childFooterViewHolder
                if (isLastChild) {
                    childFooterViewHolder.footerOrder.background = mcontext.getDrawable(R.drawable.shape_bottom_white_radius)
                } else {
                    childFooterViewHolder.footerOrder.setBackgroundColor(mcontext.getColor(R.color.white))
                }
            } else {
                childFooterViewHolder = convertView.tag as ChildFooterViewHolder
                view=convertView
            }

            // The positions are stored in the EditText's tag so that the watcher can tell whether
            // this field is still showing the same group and child.
            val map = HashMap<String,Int>()
            map.put("groupPosition",groupPosition)
            map.put("childPosition",childPosition)
            childFooterViewHolder.orderHint.setTag(map)

            // A new watcher is added on every bind, so a recycled EditText can carry several
            // watchers; each one writes only while the tag still equals the positions it captured.
            childFooterViewHolder.orderHint.addTextChangedListener( object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    var map= childFooterViewHolder.orderHint.tag as HashMap<String, Int>
                    var groupP=map["groupPosition"]
                    var childP=map["childPosition"]

                    // This check stops a watcher left over from an earlier bind from writing text
                    // into the wrong store's note.
                    if(groupP==groupPosition&&childP==childPosition&&s.toString().length>=0){
                        var datas= childrens[groups[groupPosition].storeId.toString()]
                        var child: OrderGoodsList?=null
                        if(datas!=null){
                            child=datas.get(childPosition)
                        }
                        // The note is stored on the child item itself, so it can be restored by
                        // `setText` when this row is bound again.
                        child?.childTag=s.toString()
                        if (child != null) {
                            datas?.set(childP, child)
                        }
                        if (child != null) {
                            ensureOrder.let {
                                var d= childrens[groups[groupPosition].storeId.toString()]
                                d?.set(childP, child)
                            }
                        }
                        if(child!=null){
                            // The note also becomes the store's `userNote` in `ensureOrder`, which
                            // `getEnsureData` returns; this throws if `ensureOrder` is null.
                            ensureOrder!!.storeOrderList[groupPosition].userNote =child.childTag!!
                        }
                    }

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })

            var group=getGroup(groupPosition) as StoreOrderList
            // `setText` fires the watchers, including the one just added, so the saved note is
            // immediately written back to the child and to `userNote`.
            childFooterViewHolder.orderHint.setText(childrens[groups[groupPosition].storeId.toString()]!!.get(childPosition).childTag)
            ensureOrder.let {
                    childFooterViewHolder.totalNum.setText("共 ${it!!.storeOrderList[groupPosition].orderGoodsList.size}件商品")
                    // Delivery type "1" shows the group's formatted freight; any other delivery
                    // type shows a fixed zero amount.
                    if(it!!.storeOrderList[groupPosition].deliveryType=="1"){
                        childFooterViewHolder.transferMoney.setText("￥ ${if(group!!.freight!=null){getTranslatToNumber(group!!.freight!!)}else{null} }")

                    }else{
                        childFooterViewHolder.transferMoney.setText("¥0.00")
                    }
                    // The same "1" check picks which delivery-method label is shown.
                    if(it!!.storeOrderList[groupPosition].deliveryType=="1"){
                        childFooterViewHolder.deliveryWay.setText("快递邮寄")
                    }else{
                        childFooterViewHolder.deliveryWay.setText("上门自提")
                    }
                    childFooterViewHolder.totalMoney.setText("￥ ${if(group!!.subtotal!=null){ getTranslatToNumber(group!!.subtotal!!)}else{null} }")
            }

            // Repeats the all-activity check from the group view: when every item is an activity
            // item, token payment is greyed out and disabled.
            var type = true
            var arrayOf = groups[groupPosition].orderGoodsList!!
            arrayOf.forEach {
                if (it.activityType != "newExclusive" && it.activityType != "spikeActivity" && it.activityType != "special_price")
                    type = false
            }
            if (type) {
                childFooterViewHolder.dxt_pay.background = mcontext.getDrawable(R.drawable.dxt_to_money_normal)
                childFooterViewHolder.use_now.visibility=View.GONE
                childFooterViewHolder.dXT_pay.isEnabled = false

            } else {
                // Null token or share-discount amounts are passed as "", and so is a formatted
                // value that comes back null.
                childFooterViewHolder.dXT_pay.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        bottomEditInterface!!.doDxtPay(groupPosition, childPosition, childFooterViewHolder.dxt_pay, if(group!!.tokenAmount==null){""}else{getTranslatToNumber(group!!.tokenAmount!!)?:""}, group.storeId,if(group!!.shareDiscountAmount==null){""}else{getTranslatToNumber(group!!.shareDiscountAmount!!)?:""}, childFooterViewHolder.tokenAmount)

                    }
                })

                ensureOrder.let {
                    // Shows the store's token amount from `ensureOrder`, formatted by
                    // `getTranslatToNumber`, as a deduction.
                    childFooterViewHolder.tokenAmount.setText("-¥${getTranslatToNumber(it!!.storeOrderList[groupPosition].tokenAmount)}")
                }
                childFooterViewHolder.use_now.visibility=View.VISIBLE
                childFooterViewHolder.dXT_pay.isEnabled = true
                childFooterViewHolder.dxt_pay.background = mcontext.getDrawable(R.drawable.dxt_to_money)

            }
            // Passes the delivery label and the freight view to the handler so that it can update
            // both for this store; a null freight is sent as "".
            childFooterViewHolder.relative_deliveryWay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    bottomEditInterface!!.doDeliverType(groupPosition, childPosition, childFooterViewHolder.deliveryWay, childFooterViewHolder.transferMoney, if(group!!.freight==null){""}else{getTranslatToNumber(group!!.freight!!)?:""}, group.storeId, group.deliveryTypeList)

                }
            })
            return view
        } else {

            var view : View?
            val childViewHolder: ChildViewHolder
            if (convertView == null) {
                // Goods rows come from the same layout as a selectable item, so the checkbox is
                // hidden once, when the view is inflated.
                view = View.inflate(mcontext, R.layout.item_pay, null)
                childViewHolder = ChildViewHolder(view!!)
                view!!.tag = childViewHolder
                childViewHolder.child_checkBox.visibility = View.GONE
                if (isLastChild) {
                    childViewHolder.child.background = mcontext.getDrawable(R.drawable.shape_bottom_white_radius)
                } else {
                    childViewHolder.child.setBackgroundColor(mcontext.getResources().getColor(R.color.white))
                }
            } else {
                childViewHolder = convertView!!.tag as ChildViewHolder
                view=convertView
            }

            if (child != null) {
                    childViewHolder.goodsName.text = type.goodsName
                    // The row shows the formatted unit price followed by the quantity.
                    childViewHolder.money.text = "￥${if(type.goodsPrice!=null){ getTranslatToNumber(type!!.goodsPrice!!)}else{null}} X ${type.goodsNum}"
                    childViewHolder.goods_size.text = type.specKeyName
                    childViewHolder.give_dxt.text = "赠送DXT≈${if (type.givingToken != null) {
                        getTranslatToNumber(type.givingToken!!)
                    } else {
                        null
                    }}" ?: "0"
                childViewHolder.goodsImage.setBackgroundColor(mcontext.getResources().getColor(R.color.background))
                // Glide loads the goods image into the view with center-crop scaling; the
                // background color is set before the load starts.
                Glide.with(mcontext).load(type.goodsImg).centerCrop().into(childViewHolder.goodsImage)
            }

            return view

        }

    }

    /**
     * Every entry in `groups` is one group, so a call to `setData` that replaces the list changes
     * this count.
     */
    override fun getGroupCount(): Int {
        return groups.size
    }

    //子项均不可选中
    override fun isChildSelectable(p0: Int, p1: Int): Boolean {
        return false
    }

    /**
     * Holds the views of one store header so that recycled views do not repeat `findViewById`
     * lookups.
     */
    class GroupViewHolder(view: View) {
        var title_checkBox: TextView = view.findViewById(R.id.title_checkBox)
        var share: ImageView = view.findViewById(R.id.share)
        var activity_share: RelativeLayout = view.findViewById(R.id.activity_share)
        var storeType: TextView = view.findViewById(R.id.storeType)
        var purse: ImageView = view.findViewById(R.id.purse)
    }

    /**
     * Holds the views of one footer row; `dXT_pay` is the clickable container and `dxt_pay` is the
     * text whose background shows whether token payment is enabled.
     */
    class ChildFooterViewHolder(view: View) {
        var footerOrder: RelativeLayout = view.findViewById(R.id.footerOrder)
        var deliveryWay: TextView = view.findViewById(R.id.deliveryWay)
        var totalNum: TextView = view.findViewById(R.id.totalNum)
        var totalMoney: TextView = view.findViewById(R.id.totalMoney)
        var transferMoney: TextView = view.findViewById(R.id.transferMoney)
        var relative_deliveryWay: RelativeLayout = view.findViewById(R.id.relative_deliveryWay)
        var orderHint: EditText = view.findViewById(R.id.orderHint)
        var dXT_pay: RelativeLayout = view.findViewById(R.id.dXT_pay)
        var tokenAmount: TextView = view.findViewById<TextView>(R.id.tokenAmount)
        var dxt_pay: TextView = view.findViewById<TextView>(R.id.dxt_pay)
        var use_now : ImageView = view.findViewById(R.id.use_now)


    }

    /**
     * Holds the views of one goods row.
     */
    class ChildViewHolder(view: View) {
        var goodsImage: ImageView = view.findViewById<ImageView>(R.id.goods_image)
        var goodsName: TextView = view.findViewById<TextView>(R.id.goods_name)
        var money: TextView = view.findViewById(R.id.money)
        var goods_size: TextView = view.findViewById(R.id.goods_size)
        var child_checkBox: CheckBox = view.findViewById<CheckBox>(R.id.child_checkBox)
        var child: RelativeLayout = view.findViewById<RelativeLayout>(R.id.child)
        var give_dxt: TextView = view.findViewById<TextView>(R.id.give_dxt)

    }

    /**
     * Returns the order including the notes typed into the footers; this throws if no order has
     * been set.
     */
    fun getEnsureData(): EnsureOrder {
       return ensureOrder!!
    }

    /**
     * Replaces the order and the group list together and then redraws; `childrens` is left
     * unchanged, so it must already hold lists for the new store ids.
     */
    fun setData(ensureOrder: EnsureOrder,storeOrderList:List<StoreOrderList>) {
        this.ensureOrder = ensureOrder
        this.groups = storeOrderList
        notifyDataSetChanged()
    }


    /**
     * Receives the footer clicks, together with the views the handler is expected to update for
     * that store.
     */
    interface BottomEditInterface {

        fun doDxtPay(groupPosition: Int, childPosition: Int, showCountView: View, tokenAmount: String, storeId: Int,
                     shareDiscountAmount: String, tokenAmount1: TextView)
        fun doDeliverType(groupPosition: Int, childPosition: Int, deliveryWayView: TextView, freightView: TextView, freight:String?, storeId: Int,deliveryTypeList:List<String>?)
        fun doEditText(groupPosition: Int, childPosition: Int, showCountView: View)

    }

    /**
     * Receives share clicks from store headers: `groupShare` for stores whose items are all
     * activity items, and `groupActivityShare` with the summed price for all other stores.
     */
    interface GroupShareListener {

        //活动分享
        fun groupActivityShare(groupPosition:Int,storeName: String?, headImg: String?, tokenAmount: String?, shareDiscountAmount: String?, storeId: Int,totalPrice:Double)

        //普通分享
        fun groupShare(storeName: String?, headImg: String?,storeId:Int)

    }



}
