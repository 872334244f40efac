/*
 * Loads a weekly goods list and a poster map, each as one RxJava request on the io scheduler, with
 * the result delivered on the main thread. A reply with an errorMsg goes to ErrorUtil with false
 * as its last argument; otherwise the data goes to the matching View setter. The two calls share
 * no state and can run in any order.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.WeeklyDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.WeeklyData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WeeklydetailPresenter(val view: WeeklyDetailContact.View):WeeklyDetailContact.Presenter{
    /**
     * type is not sent to the server. It is handed back unchanged, together with data.data, to
     * set_week_goods_list.
     */
    override fun get_week_goods_list(map: Map<String, String>,type:String) {
        RetrofitHelper.getService.get_week_goods_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<WeeklyData> {

                    // Stream errors end here with no message and no view call. Only replies that
                    // carry an errorMsg reach ErrorUtil.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: WeeklyData) {
                        if (data.errorMsg != null){
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!, data.errorMsg!!,false)
                        }else{
                            view.set_week_goods_list(data.data, type)
                        }
                    }
                })

    }

    override fun get_poster_map(map: Map<String, String>) {
        RetrofitHelper.getService.get_poster_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseActivityObserver<CallBackData>(view as AppCompatActivity){
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null){
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!, data.errorMsg!!,false)
                        }else{
                            // A null payload is replaced by an empty string, so set_poster_map
                            // receives a non-null value on this branch.
                            view.set_poster_map(data.data?:"")
                        }
                    }

                    // Failures reported by BaseActivityObserver cause no further action here.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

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
