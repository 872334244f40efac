package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.MallFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GoodsList
import com.j176163009.gkv.mvp.model.entity.SearchData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

class MallFragmentPresenter(viw: MallFragmentContact.View) : MallFragmentContact.Presenter {
    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun detach() {
    }

    val view = viw
    override fun get_search_config_list(map: Map<String, String>) {
        RetrofitHelper(true).service.get_search_config_list(map).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<SearchData> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: SearchData) {
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, false)
                } else {
                    view.set_search_config_list(data.data)
                }
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    //获得消息、通知未读条数
    override fun get_all_no_read_num(map: Map<String, String>) {
        RetrofitHelper.getService.get_all_no_read_num(map).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<CallBackData> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: CallBackData) {

                if (data.errorMsg != null) {
                    view.set_all_no_read_num("0")
                } else {
                    view.set_all_no_read_num(data.data)
                }
            }

            override fun onError(e: Throwable) {

            }
        })
    }

    //商城数据
    override fun goods_category_list(map: Map<String, String>) {
        RetrofitHelper(true).service.goods_category_list(map).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<GoodsList> {
            override fun onComplete() { }

            override fun onSubscribe(d: Disposable) { }

            override fun onNext(data: GoodsList) {

                if (data.errorMsg != null || data.data.isEmpty()) {
                    return
                } else {
                    view.setRewardLists(data.data)
                    /**
                     * 有数据的时候保存
                     */
                    val gson = Gson()
                    gson?.let {
                        val godsList = gson.toJson(data)
                        (view as Fragment).context?.saveValue("godsList",godsList)
                    }

                }
            }

            override fun onError(e: Throwable) {
                if(e is ConnectException || e is TimeoutException || e is UnknownHostException || e is SocketTimeoutException){/**
                * 网络异常拿取本地数据
                * */
                val gson = Gson()
                val godListData =
                (view as Fragment).context?.let { gson.fromJson(it.getString("godsList"), GoodsList::class.java) }
                godListData?.let { it1 -> onNext(it1) }
                }else{
                    view.setGoodsListError()
                }
            }
        })
    }

}
