/*
 * Lists the user's shipping addresses, with the default one shown in a header and the rest in a
 * list. initView registers the screen with ListenerManager, wires the buttons and the list, and
 * requests the addresses through initList; the result is expected in setAddress, which splits the
 * data between the header and the adapter. Add and edit open UpdateAddressActivity, delete goes
 * through a confirm dialog, and a "RefreshShipAddressActivity" notification reloads the list. When
 * the launching intent has no "type" extra, the screen acts as a picker: tapping an address posts
 * it on RxBus and closes.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.ShipAddressContact
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.ShipAddressPresenter
import com.j176163009.gkv.mvp.view.adapter.ShipAddressListAdapter
import com.j176163009.gkv.mvp.view.widget.dialog.CustomEnterDialog

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_ship_address.*
import kotlinx.android.synthetic.main.empty_footer.view.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity

class ShipAddressActivity : BaseActivity<ShipAddressPresenter>(), ShipAddressContact.View , IListener{
    override fun notifyAllActivity(action: String?) {
        // Only this action reloads. Any other action, or a null one, is ignored, because equals on
        // a null receiver returns false.
        if (action.equals("RefreshShipAddressActivity")){
            initPresenter()
            initList()
        }
    }

    private var adapter: ShipAddressListAdapter?=null


    override fun getLayoutId(): Int {
        return R.layout.activity_ship_address
    }

    override fun initView() {
        // Paired with unRegisterListener in onDestroy, so notifications stop once the screen is
        // destroyed.
        ListenerManager.getInstance().registerListtener(this)
        changeActionBarColor()
        setClick()
        initRecyclerView()
        initList()
    }

    private fun setHeaderData(address: AddressInfo) {
        headerView.visibility=View.VISIBLE
        name.text=address.consigneeName
        phone.text=address.consigneeMobile
        // Province, city and district are joined with no separator, then a space and the street
        // line.
        detailAddress.text = address.province + address.city + address.district+" "+address.address
        edit.setOnClickListener {
            startActivity<UpdateAddressActivity>("type" to "update","addressId" to address.id)
        }
        delete.setOnClickListener {
            deleteData(address.id)
        }
        headerView.setOnClickListener {
           // Picker mode only. With no "type" extra, the tapped address is sent over RxBus and the
           // screen closes; with the extra set, tapping the header does nothing.
           if (intent.getStringExtra("type")==null){
               RxBus.get().post(address)
               finish()
           }
        }
    }

    /**
     * Asks for confirmation first. Only the yes button sends the delete request, as a JSON body
     * holding the id as a string, and both buttons close the dialog.
     */
    private fun deleteData( id: Int) {
        val build = CustomEnterDialog.Builder(this)
        val dialog= build.setContent("删除收货地址","是否确定删除当前收货地址?","确定")
            .addViewOnclick(R.id.yes, View.OnClickListener {
                val map= LinkedHashMap<String, String>()
                map.put("id",id.toString())
                val body=RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.del_address(body)
                build.dismiss()
            })
            .addViewOnclick(R.id.no,View.OnClickListener {
                build.dismiss()
            }).build()
        dialog.show()
    }



    private fun initList() {
        val map=LinkedHashMap<String,String>()
        // The request body carries nothing but the current time in milliseconds, under "ts".
        map.put("ts",System.currentTimeMillis().toString())
        val body=RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.get_address_list(body)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager=layoutManager
        adapter=ShipAddressListAdapter(mutableListOf())
        recyclerView.adapter=adapter
        // An empty footer, tinted with the background color, is added once when the list is built.
        val emptyFooter =layoutInflater.inflate(R.layout.empty_footer, null)
        emptyFooter.footer_empty.backgroundColor=resources.getColor(R.color.background)
        adapter!!.addFooterView(emptyFooter)
        adapter!!.setOnItemListener(object : ShipAddressListAdapter.OnItemClickListener {
            override fun onAllItemClick(data: AddressInfo) {
                if (intent.getStringExtra("type")==null){
                    RxBus.get().post(data)
                    finish()
                }
            }

            override fun onEditItemClick(id: Int, position: Int) {
                startActivity<UpdateAddressActivity>("type" to "update","addressId" to id)
            }

            // Makes this address the default by resending every field of the adapter row at
            // position, with isDefault set to "yes"; position must be a valid index into
            // adapter.data.
            override fun onUpdateItemClick(id: Int, position: Int) {
                val map=LinkedHashMap<String,String>()
                map.put("id",id.toString())
                map.put("consigneeName","${adapter!!.data[position].consigneeName}")
                map.put("consigneeMobile",adapter!!.data[position].consigneeMobile.toString())
                map.put("provinceId","${adapter!!.data[position].provinceId}")
                map.put("province","${adapter!!.data[position].province}")
                map.put("cityId","${adapter!!.data[position].cityId}")
                map.put("city","${adapter!!.data[position].city}")
                map.put("districtId","${adapter!!.data[position].districtId}")
                map.put("district","${adapter!!.data[position].district}")
                map.put("address","${adapter!!.data[position].address}")
                map.put("isDefault","yes")
                val body=RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.modify_address(body)
            }

            override fun onDeleteItemClick(id: Int, position: Int) {
                deleteData(id)
            }
        })
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white),0,this,true)
    }



    private fun setClick() {
        addAddress.setOnClickListener {
            startActivity<UpdateAddressActivity>("type" to "add")
        }

    }

    /**
     * The first entry with isDefault "yes" fills the header; if there is none, or data is empty,
     * the header is hidden. Only entries marked "no" go into the list. So with [A no, B yes, C
     * no], the header shows B and the list shows A and C, and a second "yes" entry appears in
     * neither place.
     */
    override fun setAddress(data: List<AddressInfo>) {
        val list= mutableListOf<AddressInfo>()
        if (data.size!=0){
            for (i in data){
                if (i.isDefault=="yes"){
                    setHeaderData(i)
                    break
                }else{
                    headerView.visibility=View.GONE
                }
            }
        }else{
            headerView.visibility=View.GONE
        }

        for (i in data){
            if (i.isDefault=="no"){
                list.add(i)
            }
        }
        adapter!!.replaceData(list)

    }

    override fun initPresenter(): ShipAddressPresenter? {
        return ShipAddressPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
    }
}
