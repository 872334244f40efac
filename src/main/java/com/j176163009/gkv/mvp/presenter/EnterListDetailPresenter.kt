/*
 * Backs a detail screen built from get_entering_waiting_detail and sends vote and withdraw-vote
 * requests, each run on an io thread with results delivered on the main thread. The vote and
 * withdraw calls share one shape. Only the RequestBody is sent. The ImageView and the type,
 * enteringId, headImg and companyName values stay in the observer closure and are handed back with
 * data.data to setVoteApplySuccess. Server errors go to ErrorUtil.setErrorMsg and transport errors
 * to a toast, and the ImageView is re-enabled in both cases.
 */
package com.j176163009.gkv.mvp.presenter

import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.EnterListDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.EnterListDetailData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class EnterListDetailPresenter(val view: EnterListDetailContact.View) :
    EnterListDetailContact.Presenter {

    override fun addDisposable(subscription: Disposable) {
    }

    override fun start() {

    }

    override fun detach() {

    }

    override fun unDisposable() {

    }

    /**
     * This passes false as the ErrorUtil flag, while both vote calls pass true. A null errorMsg
     * sends data.data straight to set_entering_waiting_detail.
     */
    override fun get_entering_waiting_detail(map: Map<String, String>) {
        RetrofitHelper.getService.get_entering_waiting_detail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseActivityObserver<EnterListDetailData>(view as AppCompatActivity) {
                override fun onSuccees(data: EnterListDetailData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                    } else {
                        view.set_entering_waiting_detail(data.data)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {}
            })
    }

    //确认投票
    override fun vote_entering_apply(
        route: RequestBody,
        imageView: ImageView,
        type: String,
        enteringId: String,
        headImg: String,
        companyName: String
    ) {

        RetrofitHelper.getService.vote_entering_apply(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: CallBackData) {
                    // Re-enabling comes before the errorMsg check, so it runs for both the error
                    // branch and the success branch. onError does the same, so both onNext and
                    // onError leave the ImageView enabled.
                    imageView.isEnabled = true
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            true
                        )

                    } else {
                        // pull_vote_entering_apply uses this same view callback with the same
                        // arguments. The presenter adds no marker of which request succeeded, so
                        // the view receives type and the other values exactly as the caller passed
                        // them.
                        view.setVoteApplySuccess(
                            data.data,
                            type,
                            imageView,
                            enteringId,
                            headImg,
                            companyName
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    // The stack trace only goes to the log. The user sees the generic
                    // network_wrong toast, with no detail from the Throwable.
                    e.printStackTrace()
                    imageView.isEnabled = true
                    AppUtil.showToast(R.string.network_wrong)
                }

            })
    }

    /*
    * 取消投票
    * */
    override fun pull_vote_entering_apply(
        requestBody: RequestBody,
        imageView: ImageView,
        type: String,
        enteringId: String,
        headImg: String,
        companyName: String
    ) {
        // This mirrors vote_entering_apply against the pull_vote_entering_apply endpoint, with
        // identical handling of the ImageView, the error reply and the success callback.
        RetrofitHelper.getService.pull_vote_entering_apply(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: CallBackData) {
                    imageView.isEnabled = true
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            true
                        )

                    } else {
                        view.setVoteApplySuccess(
                            data.data,
                            type,
                            imageView,
                            enteringId,
                            headImg,
                            companyName
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    imageView.isEnabled = true
                    AppUtil.showToast(R.string.network_wrong)

                }

            })
    }
}
