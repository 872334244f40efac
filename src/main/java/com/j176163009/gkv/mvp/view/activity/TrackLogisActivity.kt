/*
 * Shows the tracking history of one shipment. The express number comes from the launching intent
 * and is sent to the presenter. The reply arrives in set_order_express_info, which builds the rows
 * that the adapter shows. The first row is the delivery address; the first tracking event gets the
 * readable status appended and its time reformatted; the remaining events pass through unchanged.
 * When the intent has no express number, no request is made and the list stays empty.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.TrackLogisContact
import com.j176163009.gkv.mvp.model.entity.TrackLogisDatas
import com.j176163009.gkv.mvp.model.entity.UserExpressList
import com.j176163009.gkv.mvp.presenter.TrackLogisPresenter
import com.j176163009.gkv.mvp.view.adapter.TrackLogisAdapter
import com.j176163009.gkv.mvp.view.widget.SystemUtils

import kotlinx.android.synthetic.main.activity_track_logis.*

class TrackLogisActivity : BaseActivity<TrackLogisPresenter>(), TrackLogisContact.View {
    private lateinit var adapter: TrackLogisAdapter
    // Holds the rows for the adapter. set_order_express_info appends to it and then hands the
    // whole list to the adapter, replacing what it showed.
    private val userExpressList = arrayListOf<UserExpressList>()
    private var expressNum = ""
    private var payAt = ""
    private var orderAt = ""

    override fun set_order_express_info(data: TrackLogisDatas) {
        // getState turns the status code into a label. The header shows the courier name and the
        // express number.
        state.text = getState(data.state)
        courierName.text = data.expressName
        new_time.text = data.expressNum
        Glide.with(this).load(data.expressImg).centerCrop().into(logHead)
        // The leading row has no time and joins the province, city, district and address. It is
        // the only row built with the flag set to true.
        userExpressList.add(UserExpressList("", data.province + data.city + data.district + data.address, true))
        for (i in 0 until data.userExpressList.size) {
            if (i == 0) {
                // Only the first event is changed. Its text gets "&&" plus the status label
                // appended (for example, state "3" adds &&已签收), and its time goes through
                // SystemUtils.changeDayAndTimeFormat1. This edit also changes the entry inside
                // data.
                data.userExpressList[i].context = data.userExpressList[i].context +"&&"+ getState(data.state)
                userExpressList.add(UserExpressList(SystemUtils.changeDayAndTimeFormat1(data.userExpressList[i].time), data.userExpressList[i].context, false))
            } else {
                userExpressList.add(data.userExpressList[i])
            }
        }
        setOrderExpressInfoList(userExpressList)
    }

    private fun getState(state: String): String {
        // Maps the shipment state code to a Chinese label. Codes -1 to 5 each have their own
        // label, and any other code gets the same label as "2".
        return when(state){
            "-1" ->{
                "揽件中"
            }
            "0"->{
                "在途中"
            }
            "1"->{
                "已揽收"
            }
            "2"->{
                "疑难"
            }
            "3"->{
               "已签收"
            }
            "4"->{
                "退签"
            }
            "5"->{
                "同城"
            }
            else->{
                "疑难"
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_track_logis

    override fun initPresenter(): TrackLogisPresenter {
        return TrackLogisPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        changeActionBarColor()
        initRecyclerView()
        expressNum = intent.getStringExtra("expressNum") ?: ""
        payAt = intent.getStringExtra("payAt") ?: ""
        orderAt = intent.getStringExtra("orderAt") ?: ""
        // With no express number in the intent, nothing is requested.
        if (expressNum != "")
            initList()
    }

    private fun initList() {
        val map = mutableMapOf<String, String>()
        // The express number is read from the intent again here rather than from the field. A
        // missing extra becomes an empty string.
        map.put("expressNum", intent.getStringExtra("expressNum") ?: "")
        mPresenter?.get_order_express_info(map)
    }

    private fun initRecyclerView() {
        val manger = LinearLayoutManager(this)
        manger.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manger
        adapter = TrackLogisAdapter(arrayListOf<UserExpressList>())
        recyclerView.adapter = adapter
    }


    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    private fun setOrderExpressInfoList(data: List<UserExpressList>) {
        // Replaces whatever the adapter showed with the given rows.
        adapter.replaceData(data)
    }
}
