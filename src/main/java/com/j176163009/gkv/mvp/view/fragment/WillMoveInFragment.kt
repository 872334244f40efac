/*
 * Shows an entering-configuration picture and an apply button that opens ApplyMoveInActivity with
 * the stored invite code. The configuration is requested when the fragment resumes while marked
 * visible, or when it becomes visible after initView; setEnterConfigData then draws the picture
 * and reveals the button. isInits, set in initView and cleared in onDestroyView, stops visibility
 * changes from requesting while no view exists.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.WillMoveFragmentContact
import com.j176163009.gkv.mvp.model.entity.EnterData
import com.j176163009.gkv.mvp.presenter.WillMoveFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.ApplyMoveInActivity
import org.jetbrains.anko.startActivity

/**
 *
 *
 * @description 待入驻页
 */
class WillMoveInFragment:BaseFragment<WillMoveFragmentPresenter>(),WillMoveFragmentContact.View {
    override fun initPresenter(): WillMoveFragmentPresenter {
        return WillMoveFragmentPresenter(this)
    }
    private  var isInits=false
    override fun initView() {
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) //控制键盘鼠标挤占输入框
        isInits=true
    }
    private fun initEnteringInfo(){
        // No parameters are sent; the map stays empty.
        val requestParameterMap = mutableMapOf<String, String>()
        mPresenter?.getEnteringConfigInfo(
            requestParameterMap
        )
    }

    override fun setEnterConfigData(data: EnterData) {
        Glide.with(activity!!).load(data.pic).into(view?.findViewById<ImageView>(R.id.header_img) as ImageView)
        // setEnterConfigData is the only place in this fragment that makes the button visible.
        view!!.findViewById<ImageView>(R.id.ensureEnter).visibility=View.VISIBLE
    }

    private var inviteCode:String=""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_will_move_in, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        setClick()
    }

    private fun setClick() {
        view!!.findViewById<ImageView>(R.id.ensureEnter).setOnClickListener {
            // inviteCode is read when the button is tapped, so the latest getType value is sent,
            // or "" if getType was never called.
            activity!!.startActivity<ApplyMoveInActivity>("inviteCode" to inviteCode)
        }
    }

    override fun onResume() {
        super.onResume()

        if(userVisibleHint) {
            initEnteringInfo()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isInits&&isVisibleToUser) {
            initEnteringInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInits=false
    }

    fun getType(type:String){
        // The last call wins; earlier codes are overwritten.
        inviteCode =type
    }
}
