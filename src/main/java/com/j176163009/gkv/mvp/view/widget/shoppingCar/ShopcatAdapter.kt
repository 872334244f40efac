/*
 * Binds a shopping cart to a two-level expandable list: each group row is a store from `groups`,
 * and its product rows come from `childrens`, looked up by the store's storeId turned into a
 * string. Row views are recycled through holders kept in each view's tag, and every bind reassigns
 * text, background and click handlers, so a reused row never keeps an earlier item's state.
 * Checkbox, count and long-press events are not applied to totals here; they are forwarded to the
 * callback fields, which the host must assign before rows are clicked because the handlers
 * force-unwrap them. Counts can also be typed in a dialog, which writes the new number into the
 * item before calling doUpdate, and setData swaps both collections and redraws.
 */
package com.j176163009.gkv.mvp.view.widget.shoppingCar

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.CartDetailList
import com.j176163009.gkv.mvp.model.entity.CartGoodsList
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

import org.jetbrains.anko.startActivity

 @Suppress("NAME_SHADOWING")
class ShopcatAdapter(private var groups: List<CartDetailList>, private var childrens: Map<String, List<CartGoodsList>>, private val mcontext: Context): BaseExpandableListAdapter() {
    /**
     * Receives store and item checkbox changes; the click handlers force-unwrap it, so a click
     * while it is null throws.
     */
    var checkInterface: CheckInterface? = null
    var groupEditorListener: GroupEditorListener? = null
    /**
     * Receives plus, minus and dialog count changes; it must be set before any count control is
     * clicked.
     */
    var modifyCountInterface: ModifyCountInterface? = null
    /**
     * Receives long presses on an item row; it is assigned only through setOnClickDeleteListenter.
     */
    private var onClickDeleteListenter: OnClickDeleteListenter? = null

    /**
     * Running value of the count dialog: seeded from the item's goodsNum each time a dialog opens
     * and changed only by the dialog's plus and minus buttons.
     */
    private var count: Int = 0

    override fun getGroupCount(): Int {
        return groups.size
    }

    /**
     * Every store in groups needs an entry in childrens under storeId.toString(); a missing key
     * makes this throw NullPointerException rather than report zero rows.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val group = groups[groupPosition]
        val childs = childrens[group.storeId.toString()]
        return if(childs != null)childs.size else throw NullPointerException()
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    /**
     * Same key rule as getChildrenCount; childPosition must also fall inside that store's list, or
     * the list lookup throws.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val group = groups[groupPosition]
        val childs = childrens[group.storeId.toString()]
        return if(childs != null)childs[childPosition] else throw NullPointerException()
    }

    /**
     * Ids are just positions and hasStableIds is false, so the list cannot tie an id to an item
     * once setData reorders the data.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Reuses convertView when one is passed; otherwise it inflates the store row and caches a
     * holder in the view's tag.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: GroupViewHolder
        if(convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_shopcat_group, null)
            holder = GroupViewHolder(convertView)
            convertView!!.tag = holder
        }else {
            holder = convertView.tag as GroupViewHolder
        }

        val group = getGroup(groupPosition) as CartDetailList
            holder.storeCheckBox.text = group.storeName
            // The listener is replaced on each bind so that it captures this row's group and
            // position.
            holder.storeCheckBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    //向外暴露一个方法
                    val checkbox = v as CheckBox
                    // The click's toggle is undone: the box is set back to the stored isSelect
                    // flag ("1" means checked), and that stored value is what checkGroup receives,
                    // so the visible state changes only after the model changes and the list
                    // redraws.
                    checkbox.isChecked = group.isSelect == "1"
                    checkInterface!!.checkGroup(groupPosition, checkbox.isChecked)
                }
            })
            // Set on every bind so a recycled row shows this store's flag.
            holder.storeCheckBox.isChecked = group.isSelect == "1"
        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ChildViewHolder
        if(convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_shopcat_product, null)
            holder = ChildViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }
        // The last item of a store gets the rounded bottom shape and the other items a plain white
        // fill; both branches must run on each bind because recycled rows keep their old
        // background.
        if(isLastChild) {
            holder.id_front.background = mcontext.getDrawable(R.drawable.shape_bottom_white_radius)
        } else {
            holder.id_front.setBackgroundColor(mcontext.resources.getColor(R.color.white))
        }
        val child = getChild(groupPosition, childPosition) as CartGoodsList
        if (child != null) {
            holder.goodsName.text = child.goodsName
            holder.goodsPrice.text = "￥"+child.goodsPrice.getTranslatToNumber()
            holder.goodsNum.text = child.goodsNum.toString()
            holder.give_dxt.text = "确认收货赠送DXT≈"+child.givingToken.getTranslatToNumber()
            // Glide loads goodsImg centre-cropped into the row image, using mcontext.
            Glide.with(mcontext).load(child.goodsImg).centerCrop().into(holder.goodsImage)
            holder.goods_size.text = child.specKeyName
            // Tapping the item opens GoodsDetailActivity with the item's goodsId passed as the
            // "goodsId" extra.
            holder.goods_container.setOnClickListener {
                mcontext.startActivity<GoodsDetailActivity>("goodsId" to child.goodsId)
            }

            // A long press hands the row view plus the group and item positions to the delete
            // listener, which must be set or this throws.
            holder.goods_container.setOnLongClickListener {
                onClickDeleteListenter!!.onDeleteItemClick(it,groupPosition, childPosition)
                // Returning true consumes the long press, so no plain click fires after it.
                return@setOnLongClickListener true
            }
            // "1" means selected; the state is restored on every bind for recycled rows.
            holder.singleCheckBox.isChecked = child.selected == "1"
            // The new state is written into the item as "1" or "0" before checkChild is called, so
            // the callback sees the model already updated.
            holder.singleCheckBox.setOnClickListener {
                val cb = it as CheckBox
                if(cb.isChecked){
                    child.selected = "1"
                } else {
                    child.selected = "0"
                }
                holder.singleCheckBox.isChecked = cb.isChecked
                checkInterface!!.checkChild(groupPosition, childPosition, cb.isChecked)
            }

            // The adapter does not change the count itself; the callback gets the count TextView
            // to update and whether the item is currently checked.
            holder.increaseGoodsNum.setOnClickListener {
                modifyCountInterface!!.doIncrease(groupPosition, childPosition, holder.goodsNum, holder.singleCheckBox.isChecked)
            }

            holder.reduceGoodsNum.setOnClickListener {
                modifyCountInterface!!.doDecrease(groupPosition, childPosition, holder.goodsNum, holder.singleCheckBox.isChecked)
            }

            // Tapping the number opens the edit dialog for this item.
            holder.goodsNum.setOnClickListener {
                showDialog(groupPosition, childPosition, holder.goodsNum, holder.singleCheckBox.isChecked, child)
            }
        }
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    private inner class GroupViewClick internal constructor(private val group: StoreInfo, private val groupPosition: Int, private val editor: TextView) : View.OnClickListener {

        override fun onClick(v: View) {
            if(this.editor.id == v.id) {
                groupEditorListener!!.groupEditor(groupPosition)
                group.isEditor = !group.isEditor
                this@ShopcatAdapter.notifyDataSetChanged()
            }
        }
    }

    interface CheckInterface {
        fun checkGroup(groupPosition: Int, isChecked: Boolean)
        fun checkChild(groupPosition: Int, childPosition: Int, isChecked: Boolean)
    }

    interface ModifyCountInterface {
        fun doIncrease(groupPosition: Int, childPosition: Int, showCountView: View, isChecked: Boolean)
        fun doDecrease(groupPosition: Int, childPosition: Int, showCountView: View, isChecked: Boolean)
        fun doUpdate(groupPosition: Int, childPosition: Int, showCountView: View, isChecked: Boolean)
        fun childDelete(groupPosition: Int, childPosition: Int)
    }

    interface OnClickDeleteListenter {
        /**
         * 子项被点击的处理
         */
        fun onDeleteItemClick(view: View, onePosition: Int, position: Int)
    }

    /**
     * Example: for an item with goodsNum 3 the dialog opens showing "3", two presses on plus show
     * "5", and OK stores 5 into goodsNum and calls doUpdate. OK reads the EditText rather than
     * count, so typing 8 and pressing OK stores 8, while pressing plus after typing replaces the
     * text with count plus one.
     */
    private fun showDialog(groupPosition: Int, childPosition: Int, showCountView: View, isChecked: Boolean, child: CartGoodsList) {
        val builder = AlertDialog.Builder(mcontext)
        val v = LayoutInflater.from(mcontext).inflate(R.layout.dialog_change_num, null)
        val dialog = builder.create()
        dialog.setView(v)

        // count is a single field shared by every dialog this adapter opens, so it is reset here
        // each time.
        count = child.goodsNum
        val num = v.findViewById<View>(R.id.dialog_num) as EditText
        num.setText("" + count)

        // Once the dialog is visible, AppUtil.showKeyboard is called with the row's count view
        // that was passed in, not with the dialog's EditText.
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface) {
                AppUtil.showKeyboard(mcontext, showCountView)
            }
        })

        val increaseNum = v.findViewById<View>(R.id.dialog_increaseNum) as TextView
        val reduceNum = v.findViewById<View>(R.id.dialog_reduceNum) as TextView

        val Pbutton = v.findViewById<View>(R.id.dialog_Pbutton) as TextView
        val Nbutton = v.findViewById<View>(R.id.dialog_Nbutton) as TextView

        // Cancel closes the dialog without touching the item.
        Nbutton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })

        Pbutton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // empty or non-numeric input is treated like 0 and just closes the dialog
                val count = num.text.toString().trim { it <= ' ' }.toIntOrNull() ?: 0

                // Any other integer the text parses to, a negative one included, goes to the else
                // branch and is written to goodsNum.
                if (count == 0) {
                    dialog.dismiss()
                } else {
                    num.setText(count.toString()+"")
                    // goodsNum is set before doUpdate, so the callback can read the new count from
                    // the item.
                    child.goodsNum = count
                    modifyCountInterface!!.doUpdate(groupPosition, childPosition, showCountView, isChecked)
                    dialog.dismiss()
                }
            }
        })

        increaseNum.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                count++
                num.setText(count.toString()+"")
            }
        })

        reduceNum.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The buttons stop at 1; typed text has no such bound.
                if (count > 1) {
                    count--
                    num.setText(count.toString()+"")
                }
            }
        })

        dialog.show()
    }

    fun setOnClickDeleteListenter(listener: OnClickDeleteListenter) {
        this.onClickDeleteListenter = listener
    }

    interface GroupEditorListener {
        fun groupEditor(groupPosition: Int)
    }

    /**
     * Kept in the store row's tag so that rebinding skips findViewById.
     */
    class GroupViewHolder(view: View) {
        var storeCheckBox: CheckBox = view.findViewById(R.id.title_checkBox)
    }

    /**
     * Replaces both collections and redraws; the map must hold a storeId.toString() key for every
     * store in group, or counting rows throws.
     */
    fun setData(group: List<CartDetailList>, childs: Map<String, List<CartGoodsList>>) {
        this.groups = group
        this.childrens = childs
        notifyDataSetChanged() // 刷新AbsListView
    }

    /**
     * Looks up each product row control once; the holder is stored in the row's tag and reused on
     * every rebind.
     */
    class ChildViewHolder(view: View) {
        var singleCheckBox: CheckBox = view.findViewById(R.id.single_checkBox)
        var goods_container: RelativeLayout = view.findViewById(R.id.goods_container)
        var goodsImage: ImageView = view.findViewById(R.id.goods_image)
        var goodsName: TextView = view.findViewById(R.id.goods_name)
        var goods_size: TextView = view.findViewById(R.id.goods_size)
        var goodsPrice: TextView = view.findViewById(R.id.goods_price)
        var reduceGoodsNum: ImageView = view.findViewById(R.id.reduce_goodsNum)
        var goodsNum: TextView = view.findViewById(R.id.goods_Num)
        var give_dxt: TextView = view.findViewById(R.id.give_dxt)
        var increaseGoodsNum: ImageView = view.findViewById(R.id.increase_goods_Num)
        var id_front: RelativeLayout = view.findViewById(R.id.id_front)
    }
}
