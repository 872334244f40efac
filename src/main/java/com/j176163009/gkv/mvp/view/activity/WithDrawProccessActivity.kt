/*
 * Shows the detail of one withdrawal, whose id arrives as the "id" intent extra. initView sends
 * the request, and the presenter answers through set_withdrawal_details. That callback appends
 * label/value rows to datas, hands them to the adapter, and adds a header. The header shows an
 * amount, a status word, and a progress graphic with step times picked by the record's state.
 * setRecyclerView creates the adapter that the callback dereferences with !!, so it has to be set
 * before the response is handled.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.WithDRawDxtProcessContact
import com.j176163009.gkv.mvp.model.entity.WithDrawDetailDatas
import com.j176163009.gkv.mvp.model.entity.WithDrawProcessData
import com.j176163009.gkv.mvp.presenter.WithDrawDxtProcessPresenter
import com.j176163009.gkv.mvp.view.adapter.WithDrawProcesAdapter
import com.j176163009.gkv.mvp.view.widget.Arith
import com.j176163009.gkv.mvp.view.widget.SystemUtils
import com.j176163009.gkv.mvp.view.widget.getTranslatToMoney
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import kotlinx.android.synthetic.main.activity_with_draw_proccess.*

/**
 * 提现详情
 */
class WithDrawProccessActivity :  BaseActivity<WithDrawDxtProcessPresenter>(), WithDRawDxtProcessContact.View {
    // Rows for the adapter. They are only ever appended here and never cleared.
    private var datas : MutableList<WithDrawProcessData>? = arrayListOf()
    private var adapter : WithDrawProcesAdapter ?= null
    // Set by getHeaderView. setStateProcess reads it, so it may only be called after the inflation
    // in getHeaderView.
    lateinit var header : View
    override fun set_withdrawal_details(data: WithDrawDetailDatas) {
        // Only the STORE_DXT_EARNINGS type gets the extra DXT amount and RMB-equivalent rows. All
        // types get the fee, account, creation time and order number rows.
        if((intent.getStringExtra("withdrawalType") ?: "") == "STORE_DXT_EARNINGS"){
            datas?.add(WithDrawProcessData("提现DXT", getTranslatToNumber(data.withdrawalDxt) +"DXT"))
            datas?.add(WithDrawProcessData("等值RMB", "¥"+ getTranslatToMoney(data.amount)))
        }
        datas?.add(WithDrawProcessData("服务费", "¥"+ getTranslatToMoney(data.serverFee)))
        datas?.add(WithDrawProcessData("提现到", "支付宝账号"+data.account))
        datas?.add(WithDrawProcessData("创建时间", SystemUtils.changeDateFormat(data.applyAt)))
        datas?.add(WithDrawProcessData("订单号", data.withdrawalNo))
        datas?.let {
            adapter!!.replaceData(it)
        }
        // The header is built and added after the rows are in place. It is a separate view from
        // the rows.
        adapter!!.addHeaderView(getHeaderView(data))
    }
    // Each state fills the step times it has reached and colours the labels of the steps it has
    // passed. "fail" swaps the success section for the failed section. A state not listed leaves
    // the header as inflated.
    private fun setStateProcess(data: WithDrawDetailDatas){

        when (data.state) {
            "already_accounted" -> {//交易完成
                // 提现申请时间
                val data_apply = setSplit(data.applyAt)
                // setSplit returns an empty list when the time has no date/time split, and the
                // label is then left untouched.
                if(!data_apply.isEmpty()){
                    header.findViewById<TextView>(R.id.time_first).setText(data_apply[0] + "\n" + data_apply[1])
                }
                // 审核成功时间
                val data_audit = setSplit(data.checkAt)
                if(!data_audit.isEmpty()){
                    header.findViewById<TextView>(R.id.time_second).setText(data_audit[0] + "\n" + data_audit[1])
                }
                // 已到账时间
                val data_accounted = setSplit(data.arriveAt)
                if(!data_accounted.isEmpty()){
                    header.findViewById<TextView>(R.id.time_third).setText(data_accounted[0] + "\n" + data_accounted[1])
                }
                header.findViewById<TextView>(R.id.with_draw_hint_second).setTextColor(resources.getColor(R.color.text_color1))// 审核成功
                header.findViewById<TextView>(R.id.with_draw_hint_third).setTextColor(resources.getColor(R.color.text_color1))// 已到账
                header.findViewById<ImageView>(R.id.process_img).setImageDrawable(resources.getDrawable(R.drawable.with_draw_success))
            }
            "audited" -> {//审核成功。处理中
                val data_apply = setSplit(data.applyAt)// 提现申请时间
                if(!data_apply.isEmpty()){
                    header.findViewById<TextView>(R.id.time_first).setText(data_apply[0] + "\n" + data_apply[1])
                }
                val data_audit = setSplit(data.checkAt)// 审核成功时间
                if(!data_audit.isEmpty()){
                    header.findViewById<TextView>(R.id.time_second).setText(data_audit[0] + "\n" + data_audit[1])
                }
                header.findViewById<ImageView>(R.id.process_img).setImageDrawable(resources.getDrawable(R.drawable.with_draw_second))
                header.findViewById<TextView>(R.id.with_draw_hint_second).setTextColor(resources.getColor(R.color.text_color1))// 审核成功
            } "fail" -> {//审核失败
                // The failed layout uses its own time views (time_first_failed,
                // time_second_failed) instead of time_first and time_second.
                header.findViewById<View>(R.id.process_success).visibility = View.GONE
                header.findViewById<View>(R.id.process_failed).visibility = View.VISIBLE
                val data_apply = setSplit(data.applyAt)// 提现申请时间
                if(!data_apply.isEmpty()){
                    header.findViewById<TextView>(R.id.time_first_failed).setText(data_apply[0] + "\n" + data_apply[1])
                }
                val data_audit = setSplit(data.checkAt)// 审核失败时间
                if(!data_audit.isEmpty()){
                    header.findViewById<TextView>(R.id.time_second_failed).setText(data_audit[0] + "\n" + data_audit[1])
                }
            } "abnormal" -> {//异常
                header.findViewById<ImageView>(R.id.process_img).setImageDrawable(resources.getDrawable(R.drawable.with_draw_abnormal))
                // In the abnormal state the third step is relabelled. Its time comes from handleAt
                // rather than arriveAt.
                header.findViewById<TextView>(R.id.with_draw_hint_third).setText("异常")
                header.findViewById<TextView>(R.id.with_draw_hint_second).setTextColor(resources.getColor(R.color.text_color1))// 审核成功
                header.findViewById<TextView>(R.id.with_draw_hint_third).setTextColor(resources.getColor(R.color.text_color1))// 异常
                val data_apply = setSplit(data.applyAt)// 提现申请时间
                if(!data_apply.isEmpty()){
                    header.findViewById<TextView>(R.id.time_first).setText(data_apply[0] + "\n" + data_apply[1])
                }
                val data_audit = setSplit(data.checkAt)// 审核成功时间
                if(!data_audit.isEmpty()){
                    header.findViewById<TextView>(R.id.time_second).setText(data_audit[0] + "\n" + data_audit[1])
                }
                val data_accounted = setSplit(data.handleAt)// 异常时间
                if(!data_accounted.isEmpty()){
                    header.findViewById<TextView>(R.id.time_third).setText(data_accounted[0] + "\n" + data_accounted[1])
                }
            }
            "pending_review" -> {//待审核
                header.findViewById<ImageView>(R.id.process_img).setImageDrawable(resources.getDrawable(R.drawable.with_draw_first))
                val data_apply = setSplit(data.applyAt)// 提现申请时间
                if(!data_apply.isEmpty()){
                    header.findViewById<TextView>(R.id.time_first).setText(data_apply[0] + "\n" + data_apply[1])
                }
            }
        }
    }

    // Formats the raw time with changeDayAndTimeFormat1, then splits it on spaces. For example, "D
    // T" gives ["D", "T"], and callers print the two parts on separate lines. Text with no space
    // gives one part, so an empty list is returned. Parts after the second are ignored by callers.
    private fun setSplit(applyAt: String):List<String>{
        val data_apply = SystemUtils.changeDayAndTimeFormat1(applyAt).split(" ")//空格拆分成日期和时间
        if(data_apply.size <= 1){
            return arrayListOf<String>()
        }
        return data_apply
    }

    private fun getHeaderView(data: WithDrawDetailDatas): View? {
        header = layoutInflater.inflate(R.layout.with_draw_process_header, null)
        // The amount and serverFee strings are parsed to doubles, falling back to 0.0 when not
        // numeric, so "abc" counts as 0.0. Arith.sub takes them in that order, and its result is
        // formatted with getTranslatToMoney.
        header.findViewById<TextView>(R.id.amount).setText(
                getTranslatToMoney((Arith.sub(data.amount.toDoubleOrNull() ?: 0.0, data.serverFee.toDoubleOrNull() ?: 0.0)).toString())
        )
        header.findViewById<TextView>(R.id.status).setText(getStatus(data.state))
        // Called after header is assigned above, because setStateProcess writes into header.
        setStateProcess(data)
        return header
    }

    // Maps the state to a status word. audited and pending_review both read 处理中. fail, abnormal
    // and any unknown state all read 交易失败.
    private fun getStatus(statu: String): String{
        when (statu) {
            "already_accounted" -> {//交易完成
                return "交易完成"
            }
            "audited" -> {//审核成功。处理中
                return "处理中"
            }
            "fail" -> {//审核失败
                return "交易失败"
            }
            "abnormal" -> {//异常
                return "交易失败"
            }
            "pending_review" -> {//待审核
                return "处理中"
            }
            else -> {//其他
                return "交易失败"
            }
        }
    }

    override fun initPresenter(): WithDrawDxtProcessPresenter {
        return WithDrawDxtProcessPresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        // The request is sent here, before onCreate calls setRecyclerView.
        initData()
    }
    private fun initData() {
        val optionHashMap = mutableMapOf<String, String>()
        // The id forwarded by the list screen. If it is missing, an empty string is sent.
        optionHashMap.put("withdrawalId", intent.getStringExtra("id") ?: "")
        mPresenter?.get_withdrawal_details(optionHashMap)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_with_draw_proccess
    }
    private fun changeActionBarColor(){
        toolbar.setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setRecyclerView()
    }

    private fun setRecyclerView(){
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // This local list shadows the datas field. The adapter starts empty, and the field's rows
        // replace this list once details arrive.
        val datas = arrayListOf<WithDrawProcessData>()
        adapter = WithDrawProcesAdapter(datas)
        recyclerView.adapter = adapter
    }
}
