/*
 * Lets the user add a new delivery address or edit an existing one, depending on whether the
 * "type" extra is "add" or "update". In update mode the address id is posted to the presenter, and
 * the reply comes back through setDetailAddress to fill the form. In both modes the region is
 * picked in BottomChooseAddressDialog, which calls back onSureClick. Either callback calls
 * setClick, which installs the ensure button's listener with the region names and ids captured, so
 * the button does nothing until one of them has run. On submit the form is checked, packed into a
 * JSON body and an AddressInfo, and sent to add_address or modify_address.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import ch.ielse.view.SwitchView

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.UpdateAddressContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AddressChoose
import com.j176163009.gkv.mvp.model.entity.AddressData
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.UpdateAddressPresenter
import com.j176163009.gkv.mvp.view.update.NetworkUtils
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CommonUtils
import com.j176163009.gkv.mvp.view.widget.getTrimAll
import com.j176163009.gkv.mvp.view.widget.dialog.BottomChooseAddressDialog

import java.util.LinkedHashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class UpdateAddressActivity :BaseActivity<UpdateAddressPresenter>(),UpdateAddressContact.View,
    BottomChooseAddressDialog.OnAddressPickerSureListener ,IListener {


    override fun initPresenter(): UpdateAddressPresenter {
        return UpdateAddressPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_address
    }

    /**
     * Id of the address being edited, taken from the server reply in setDetailAddress; it stays 0
     * in add mode and is passed to AddressInfo as 0.
     */
    private var updateId=0

    override fun initView() {
        // Registers this activity as an IListener with ListenerManager; onDestroy unregisters it,
        // so the two calls must stay paired.
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        initData()
        setAddressClick()
    }

    private fun setAddressClick() {
        findViewById<EditText>(R.id.chooseAddress).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new dialog is built on each tap; passing this activity as the sure listener
                // sends the picked province, city and district to onSureClick.
                val dialog = BottomChooseAddressDialog(this@UpdateAddressActivity)
                dialog.show(supportFragmentManager, "")
                dialog.setOnAddressPickerSure(this@UpdateAddressActivity)
            }
        })
    }

    private fun initData() {
        // Any type other than "update" or "add" leaves the title untouched and fetches nothing.
        val type = intent.getStringExtra("type")
        if (type == "update") {
            findViewById<TextView>(R.id.addressTitle).text = "编辑收货地址"
            // A missing addressId extra falls back to 0, and that 0 is still sent to the server.
            getUpdateData(intent.getIntExtra("addressId",0))
        }else if(type=="add"){
            findViewById<TextView>(R.id.addressTitle).text = "添加收货地址"
        }
    }

    private fun getUpdateData(id:Int) {
        val map= LinkedHashMap<String,String>()
        // The id is sent as a string, so id 5 serialises to {"id":"5"}.
        map["id"]=id.toString()

        mPresenter?.get_address_by_id(
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        )
    }

    override fun setDetailAddress(data: AddressData) {
        findViewById<EditText>(R.id.address).setText(data.address)
        findViewById<EditText>(R.id.phone).setText(data.consigneeMobile)
        findViewById<EditText>(R.id.name).setText(data.consigneeName)
        // Joins the region names with no separator, so A, B and C give "ABC", while onSureClick
        // joins them with spaces to give "A B C".
        findViewById<EditText>(R.id.chooseAddress).setText(data.province+data.city+data.district)
        findViewById<EditText>(R.id.address).setText(data.address)
        updateId=data.id
        // Only the exact string "yes" turns the switch on; any other value leaves it off.
        findViewById<SwitchView>(R.id.addressSwitch).isOpened=data.isDefault=="yes"
        // Arms the submit button with the stored region, so saving without opening the picker
        // keeps the old province, city and district.
        setClick(data.province,data.provinceId.toString(),data.city,data.cityId.toString()
            ,data.district,data.districtId.toString())
    }

    override fun onSureClick(
        mProviceName: String,
        mProviceId: String,
        mCityName: String,
        mCityId: String,
        mDistrictName: String,
        mDistrictId: String
    ) {
        findViewById<EditText>(R.id.chooseAddress).setText(mProviceName+" "+mCityName+" "+mDistrictName)
        // Re-installs the submit listener so the new names and ids replace whatever
        // setDetailAddress had captured.
        setClick(mProviceName,mProviceId,mCityName,mCityId,mDistrictName,mDistrictId)
    }


    /**
     * Each call replaces the ensure button's click listener. The region arguments are fixed inside
     * the listener, while name, phone, address and the default switch are read from the views at
     * click time.
     */
    private fun setClick(mProviceName: String, mProviceId: String, mCityName: String, mCityId: String,
                         mDistrictName: String, mDistrictId: String) {
        findViewById<TextView>(R.id.ensure).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                val trimAll = findViewById<EditText>(R.id.phone).text.toString().getTrimAll()
                // Checks run in this order: network, then phone number, then address and name; the
                // first failure shows a toast and returns without sending anything.
                if(!NetworkUtils.isNetworkConnected(this@UpdateAddressActivity)){
                    AppUtil.showToast(R.string.network_wrong)
                    return
                }
                if(!CommonUtils.isMobileNO(trimAll)){
                    AppUtil.showToast(R.string.phone_error)
                    return
                }
                val s = findViewById<EditText>(R.id.address).text.toString()
                val s1 = findViewById<EditText>(R.id.name).text.toString()
                // The detail address and the consignee name are the fields passed to strIsNotEmpty
                // here.
                if(!strIsNotEmpty(s,s1,s)){
                    AppUtil.showToast("请输入完整内容")
                    return
                }
                // LinkedHashMap keeps insertion order, so the JSON fields appear in the order they
                // are put.
                val map = LinkedHashMap<String, String>()

                map.put("consigneeName", s1)
                map.put("consigneeMobile", trimAll)
                map.put("provinceId", mProviceId)
                map.put("province", mProviceName)
                map.put("cityId", mCityId)
                map.put("city", mCityName)
                map.put("districtId", mDistrictId)
                map.put("district", mDistrictName)
                map.put("address", s)
                // The switch state is sent as "yes" or "no", the same strings setDetailAddress
                // compares against.
                map.put("isDefault", if (findViewById<SwitchView>(R.id.addressSwitch).isOpened) "yes" else "no")

                val addressInfo = AddressInfo(
                    updateId, s1, trimAll, mProviceId, mCityId, mDistrictId, mProviceName,
                    mCityName, mDistrictName, s,
                    if (!findViewById<SwitchView>(R.id.addressSwitch).isOpened) "no" else "yes", null
                )
                // Only "add" takes the add path; any other type, including a missing one, modifies
                // the address with updateId.
                if(intent.getStringExtra("type") == "add") {
                    mPresenter?.add_address(
                        RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map)),
                        addressInfo
                    )
                }else{
                    // Added last, so the update body carries the id after the other fields, for
                    // example ..."address":"...","id":"5"}.
                    map["id"] = updateId.toString()
                    mPresenter?.modify_address(
                        RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map)),
                        addressInfo
                    )
                }
            }
        })
    }

    override fun setAddress(data: List<AddressChoose>, position: Int) {

    }

    private fun changeActionBarColor(){
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        setStatusBarColor(resources.getColor(R.color.white),0, this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }

    override fun notifyAllActivity(str: String?) {

    }
}
