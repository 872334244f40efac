package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.MessageListContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.NoReadData
import com.j176163009.gkv.mvp.model.entity.NoticeListData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class MessageListPresenter(view: MessageListContact.View) : MessageListContact.Presenter {
    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun detach() {
    }

    val view = view
    override fun get_no_read_num(map: Map<String, String>) {
        RetrofitHelper.getService.get_no_read_num(map).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<NoReadData> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: NoReadData) {
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                } else {
                    view.set_no_read_num(data.data)
                }
            }

            override fun onError(e: Throwable) {
                AppUtil.showToast(R.string.network_wrong)
            }
        })
    }

    override fun get_notify_list(map: Map<String, String>, refreshLayout: SmartRefreshLayout) {
        RetrofitHelper.getService.get_notify_list(map).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<NoticeListData> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: NoticeListData) {
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                    if (refreshLayout == null) {
                        return
                    }
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                } else {
                    view.set_notify_list(data.data.toMutableList())
                }
            }

            override fun onError(e: Throwable) {
                AppUtil.showToast(R.string.network_wrong)
            }
        })
    }

    override fun del_chat(route: RequestBody) {
        RetrofitHelper.getService.del_chat(route).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<CallBackData> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: CallBackData) {

                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(
                        view as AppCompatActivity,
                        data.errorCode,
                        data.errorMsg,
                        true
                    )
                    AppUtil.showToast(data.errorMsg)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                AppUtil.showToast(R.string.network_wrong)
            }
        })
    }

}
