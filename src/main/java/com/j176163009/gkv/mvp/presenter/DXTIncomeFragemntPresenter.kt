/*
 * Gives a fragment view a token price and a paged DXT detail list. Each request is posted through
 * RetrofitHelper.getService on the io scheduler and observed on the main thread. Error replies are
 * reported through ErrorUtil using the context of the view cast to Fragment, so the view must be a
 * Fragment. That context is read when the reply arrives, not when the request starts. The price
 * and detail requests are independent of each other, and the presenter keeps no state between
 * them.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment
import com.j176163009.gkv.mvp.contact.DXTIncomeFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.DxtDetailData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class DXTIncomeFragemntPresenter(val view: DXTIncomeFragmentContact.View) : DXTIncomeFragmentContact.Presenter {



    /**
     * Only a reply with a null errorMsg updates the view; transport errors and error replies leave
     * the shown price unchanged.
     */
    override fun get_token_price(map: Map<String, String>) {
        RetrofitHelper.getService.get_token_price(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            // The message is not shown if the fragment is detached by the time
                            // the response arrives on the main thread.
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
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
     * On success the view receives the data with the type and must finish the refresh layout
     * itself; error responses and onError finish it here.
     */
    override fun get_dxt_detail(route: RequestBody,type: String,refreshLayout: SmartRefreshLayout){
        RetrofitHelper.getService.get_dxt_detail(route).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<DxtDetailData>{
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: DxtDetailData) {
                        if (data.errorMsg != null) {
                            // The layout is finished before the error message is shown, and both
                            // finish calls pass false to mark the refresh or load as failed.
                            refreshLayout.finishLoadMore(false)
                            refreshLayout.finishRefresh(false)
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_dxt_detail(data.data,type)

                        }
                    }

                    // A transport error finishes the layout as failed but, unlike an error reply,
                    // shows no message and makes no call to the view.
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
