/*
 * Sends a video report. When the server accepts it, the code opens VideoReportSuccessActivity and
 * finishes the current screen. The view passed in must be an AppCompatActivity, because both the
 * BaseObserver construction and the success path cast it.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.VideoReportContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.activity.VideoReportSuccessActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class VideoReportPresenter(val view: VideoReportContact.View):VideoReportContact.Presenter {
    override fun report_video(route: RequestBody) {
        RetrofitHelper.getService.report_video(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity){
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null){
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        }else{
                            // This bare cast smart-casts view for the next two lines, so
                            // startActivity and finish resolve on the Activity. Finishing after
                            // the start puts the success screen in place of this one.
                            view as AppCompatActivity
                            view.startActivity<VideoReportSuccessActivity>()
                            view.finish()
                        }
                    }

                    // The same network_wrong toast is shown whether or not isNetWorkError is set.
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
