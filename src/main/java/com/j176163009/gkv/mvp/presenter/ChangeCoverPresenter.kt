/*
 * Uploads a picture part under a module name and sends a background change as a request body. Both
 * requests run on the IO scheduler and report back on the main thread. Server errors from either
 * call go to ErrorUtil with the view cast to AppCompatActivity, so the view must be an activity.
 * The lifecycle methods are empty, and neither request keeps its subscription.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.ChangeCoverContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody
import okhttp3.RequestBody

class ChangeCoverPresenter(val view: ChangeCoverContact.View) : ChangeCoverContact.Presenter {

    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {

    }

    override fun detach() {
    }

    /**
     * The response's data is forwarded to setUpLoadPic unchanged. Transport failures show the
     * generic network toast instead.
     */
    override fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String) {
        RetrofitHelper.getService.upload_pic(rolePhoto, module)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            // errorCode must be non-null whenever errorMsg is set, or the !!
                            // throws before any message appears.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            view.setUpLoadPic(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
    }

    override fun modify_background(route: RequestBody) {
        RetrofitHelper.getService.modify_background(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        // On success the activity is finished and the view receives no data. A
                        // server error keeps the screen open and goes through ErrorUtil.
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            (view as AppCompatActivity).finish()
                        }
                    }

                    // isNetWorkError is not read, so every failure shows the same network toast.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }


}
