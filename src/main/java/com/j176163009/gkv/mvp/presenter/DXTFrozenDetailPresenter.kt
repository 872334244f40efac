/*
 * Loads a token price and a paged frozen-record list for the frozen-detail screen. It sends query
 * maps through RetrofitHelper.getService, runs the call on the io scheduler and handles results on
 * the main thread. A reply with a non-null errorMsg goes to ErrorUtil with the view cast to
 * AppCompatActivity, so the view must be an AppCompatActivity. Any other reply passes its data
 * straight to the view, and no state is kept between calls.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.mvp.contact.DXTFrozenDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.DxtFrozenData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DXTFrozenDetailPresenter(val view: DXTFrozenDetailContact.View) : DXTFrozenDetailContact.Presenter{

    /**
     * Only a reply with a null errorMsg reaches setTokenPrice; error replies and onError leave the
     * view as it was.
     */
    override fun get_token_price(map: Map<String, String>){
        RetrofitHelper.getService.get_token_price(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.setTokenPrice(data.data)

                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
    }

    /**
     * type is passed back unchanged with the records. refreshLayout is finished as failed on both
     * error replies and transport errors, but this method does not finish it on success.
     */
    override fun get_token_frozen_record(map: Map<String, String>,type: String,refreshLayout: SmartRefreshLayout) {
        RetrofitHelper.getService.get_token_frozen_record(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<DxtFrozenData>{
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: DxtFrozenData) {
                        if (data.errorMsg != null) {
                            refreshLayout.finishLoadMore(false)
                            refreshLayout.finishRefresh(false)
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set__token_frozen_record_list(data.data,type)
                        }
                    }

                    // After a transport error, refresh and load-more stay enabled here, unlike in
                    // DXTChangeNoticePresenter, so the user can pull again.
                    override fun onError(e: Throwable) {
                        refreshLayout.finishLoadMore(false)
                        refreshLayout.finishRefresh(false)
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun start() {

    }

    override fun detach() {

    }


}
