/*
 * Lets the user pick one of three fixed reasons from a list in a bottom sheet and returns the
 * chosen text to a PriorityListener. onActivityCreated restores refundType and then fills a
 * vertical RecyclerView from getData, whose first entry starts checked. Tapping a row moves the
 * single check mark to that row and records its index in position. The confirm button looks up
 * that index in a fresh getData list and passes the reason to the listener before dismissing.
 * setPriorityListener must be called before confirm is tapped, since the handler dereferences the
 * listener with !!.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.RefoundReasonData
import com.j176163009.gkv.mvp.view.adapter.RefoundReasonAdapter

/**
 * The reason type is passed through the constructor and kept in the saved state, so it is restored
 * if the system recreates the fragment.
 */
@SuppressLint("ValidFragment")
class BottomReasonDialog(var refundType:String) : BottomSheetDialogFragment() {
    /**
     * The no-argument constructor lets the framework recreate the fragment; refundType is then
     * refilled from the saved bundle.
     */
    constructor() : this("")
    private var listener: PriorityListener? =null
    fun setPriorityListener(listener: PriorityListener) {
        this.listener = listener
    }
    private var adapter: RefoundReasonAdapter? = null
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("refundType", refundType)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.getString("refundType")?.let { refundType = it }
        initView()
        initRecyclerView()
        setClick()
    }


    private fun setClick() {
        view!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            dialog!!.dismiss()
        }
        view!!.findViewById<TextView>(R.id.ensureReFound).setOnClickListener {
            // This works because getData rebuilds the same entries in the same order while
            // refundType is unchanged, so the index recorded on tap still names the same reason.
            listener!!.refreshPriorityUI(getData()[position].reason)
            dialog!!.dismiss()
        }

    }

    /**
     * Starts at 0 to match the entry getData marks checked, so confirming without tapping any row
     * returns the first reason.
     */
    private var position:Int = 0

    private fun initRecyclerView(){
        val layoutManager: LinearLayoutManager? = activity?.let { LinearLayoutManager(it) }
        layoutManager!!.orientation = OrientationHelper.VERTICAL
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.recylerview_divider))
        recyclerView.addItemDecoration(itemDecoration)
        adapter = RefoundReasonAdapter(getData())
        recyclerView.adapter = adapter
        // Clears every check flag and then sets the tapped one, so exactly one row stays checked.
        // For example, tapping index 2 leaves rows 0 and 1 unchecked and stores 2 in position.
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            for (i in 0 until adapter.data.size) {
                (adapter.data[i] as RefoundReasonData).isCheck = false
            }
            (adapter.data[position] as RefoundReasonData).isCheck = true
            adapter.notifyDataSetChanged()
            this@BottomReasonDialog.position = position
        }
    }

    private fun getData(): MutableList<RefoundReasonData> {
        // Chooses the list by comparing refundType with the literal "退款"; any other value yields
        // the second list.
        return if (refundType == "退款") mutableListOf(
            RefoundReasonData("拍错/多拍/我不想要了", true)
            ,RefoundReasonData("地址/电话填写错误",false)
            ,RefoundReasonData("其他",false))
        else mutableListOf(
            RefoundReasonData("我不想要了", true)
            ,RefoundReasonData("质量/颜色/尺码不符", false)
            ,RefoundReasonData("其他", false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.bottom_reason, container,false)
        // The dialog is dereferenced here, which relies on DialogFragment having created it before
        // inflating the content view.
        dialog!!.setCanceledOnTouchOutside(false)
        return view
    }

    private fun initView() {
    }

    interface PriorityListener {

        fun refreshPriorityUI(string: String)
    }
}
