/*
 * Follows and unfollows users and loads the fans list for a view hosted in a Fragment, using
 * RetrofitHelper's service. Each request runs on the io scheduler and is observed on the main
 * thread. A response with a null errorMsg counts as a success: position or type is passed back to
 * the view unchanged, while the fans list also carries the server's data. On a server error, the
 * follow calls pass the error to ErrorUtil with the Fragment's context and also show errorMsg as a
 * toast.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.FansFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MyFansData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class FansFragmentPresenter(val view: FansFragmentContact.View): FansFragmentContact.Presenter {
    /**
     * position is not part of the request; it is only handed back to add_follow_success.
     */
    override fun add_follow(route: RequestBody, position: Int) {
        RetrofitHelper.getService.add_follow(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg == null){
                            view.add_follow_success(position)
                        }else{
                            // The view is cast to Fragment, so it must be one. errorCode and
                            // errorMsg are passed without forcing them non-null. The same errorMsg
                            // is then shown as a toast, so a failure triggers both the ErrorUtil
                            // handling and a toast.
                            ErrorUtil.setErrorMsg((view as Fragment).context,data.errorCode,data.errorMsg,true)
                            AppUtil.showToast(data.errorMsg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // A network failure shows the fixed network_wrong string resource.
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun cancel_follow(route: RequestBody, position: Int) {
        RetrofitHelper.getService.cancel_follow(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg == null)
                            view.cancel_follow_success(position)
                        else {
                            // The error is handled exactly as in add_follow: the Fragment context
                            // goes to ErrorUtil, followed by a toast of errorMsg.
                            ErrorUtil.setErrorMsg((view as Fragment).context,data.errorCode,data.errorMsg,true)
                            AppUtil.showToast(data.errorMsg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {


                    }
                })
    }

    /**
     * Requests get_fans_list with map as its parameters; type is only passed through to setFans.
     */
    override fun get_my_follow_list(map: Map<String, String>, type: String) {
        RetrofitHelper.getService.get_fans_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MyFansData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: MyFansData) {
                        // Only a null errorMsg reaches the view. A response that carries an
                        // errorMsg produces no callback and no message.
                        if (data.errorMsg == null)
                            view.setFans(data.data,type)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {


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
