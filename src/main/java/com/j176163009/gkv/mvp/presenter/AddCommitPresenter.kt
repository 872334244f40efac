/*
 * Posts a comment and uploads its pictures, passing each result back to the view. Every request is
 * built from RetrofitHelper.getService, runs on the IO scheduler and is observed on the Android
 * main thread, so view callbacks run on the UI thread. A response with a non-null errorMsg goes to
 * ErrorUtil, and only a null errorMsg counts as success. The view is cast to AppCompatActivity, so
 * it must be an activity.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.AddCommitContact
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

class AddCommitPresenter(val view: AddCommitContact.View) : AddCommitContact.Presenter {

    /**
     * Reports the uploaded list against itemPos so the view can match it to its slot. An empty
     * part list makes no request: rolePhoto = [] with itemPos = 2 calls setUpLoadPics([], 2) at
     * once.
     */
    override fun upLoadIdCard(rolePhoto: List<MultipartBody.Part>,module:String,itemPos:Int) {
        if (rolePhoto.isEmpty()){
            view.setUpLoadPics(ArrayList<String>(),itemPos)
        }else{
            RetrofitHelper.getService.upload_pics(rolePhoto,module).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CallBackPicData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackPicData) {
                    // A set errorMsg marks a server-side failure even though the call itself
                    // succeeded; errorCode is asserted non-null alongside it.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,true)
                    } else {
                        view.setUpLoadPics(data.data, itemPos)
                    }
                }

                // A transport failure only shows a toast, and setUpLoadPics is not called for this
                // item.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
        }

    }

    override fun comment(route: RequestBody) {
        RetrofitHelper.getService.comment(route).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
            override fun onSuccees(data: CallBackData) {
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,true)
                } else {
                    view.comment_success()
                }
            }

            // Unlike the upload, a transport failure here is reported to the view through
            // comment_failed.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                view.comment_failed()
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
