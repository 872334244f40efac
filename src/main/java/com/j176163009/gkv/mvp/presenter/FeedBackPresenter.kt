/*
 * Submits feedback and uploads attached pictures for a view that must be an AppCompatActivity.
 * Each request is subscribed on the IO scheduler and handled on the main thread through
 * BaseObserver, which is given the view cast to AppCompatActivity, so any other view type throws
 * ClassCastException when the request is made. A reply with errorMsg set goes to ErrorUtil.
 * Otherwise, feedback shows a success toast and closes the activity, and the upload passes the
 * returned picture data to setUpLoadPics.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.FeedBackContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.CallBackPicData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedBackPresenter(val view: FeedBackContact.View) : FeedBackContact.Presenter {
    override fun add_feedback(route: RequestBody) {
        RetrofitHelper.getService.add_feedback(route).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
            override fun onSuccees(data: CallBackData) {
                if (data.errorMsg != null) {
                    // The server must send errorCode whenever errorMsg is set, because the !! on
                    // either value throws NullPointerException if it is null.
                    ErrorUtil.setErrorMsg(this@FeedBackPresenter.view as AppCompatActivity, data.errorCode!!, data
                            .errorMsg!!, true)
                } else {
                    AppUtil.showToast("反馈信息提交成功")
                    (this@FeedBackPresenter.view as AppCompatActivity).finish()
                }

            }

            // Any transport failure shows only the generic network toast, and the activity stays
            // open.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                AppUtil.showToast(R.string.network_wrong)
            }

        })
    }

    override fun upLoadIdCard(rolePhoto: List<MultipartBody.Part>, module: String) {
        // With no parts, no request is sent: setUpLoadPics gets an empty list at once, so a caller
        // waiting for the upload result carries on with zero pictures.
        if (rolePhoto.isEmpty()) {
            view.setUpLoadPics(arrayListOf())
            return
        }
        RetrofitHelper.getService.upload_pics(rolePhoto, module).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CallBackPicData>(view as AppCompatActivity) {

            override fun onSuccees(data: CallBackPicData) {
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(this@FeedBackPresenter.view as AppCompatActivity, data.errorCode!!, data
                            .errorMsg!!, true)
                } else {
                    view.setUpLoadPics(data.data)
                }

            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                AppUtil.showToast(R.string.network_wrong)
            }
        })
    }

    override fun start() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {
    }
}
