/*
 * Runs the search screen's three network queries and passes each successful payload to its
 * matching view setter: the goods list, the search configuration list and keyword results. Goods
 * are requested with a prebuilt RequestBody, while the other two take a string map of parameters.
 * Every request is subscribed on the IO scheduler and observed on the main thread, so the setters
 * run on the UI thread. Replies carrying errorMsg go to ErrorUtil with the view cast to
 * AppCompatActivity, so the view must be one. The view is the only state kept, so the three calls
 * are independent.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.mvp.contact.SearchContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GoodsListData
import com.j176163009.gkv.mvp.model.entity.KeyWordData
import com.j176163009.gkv.mvp.model.entity.SearchData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class SearchPresenter(val view:SearchContact.View):SearchContact.Presenter{
    override fun addDisposable(subscription: Disposable) {

    }

    override fun detach() {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }

    /**
     * The body is passed through unchanged, so the caller builds all of it, including its content
     * type.
     */
    override fun get_goods_list(route: RequestBody) {
        RetrofitHelper.getService.get_goods_list(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<GoodsListData>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: GoodsListData) {
                    if (data.errorMsg!=null){
                        ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
                    }else{
                        view.setGoodsListData(data.data)
                    }
                }

                // On a failed request the view receives no call at all, unlike the server-error
                // path through onNext.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * A reply with errorMsg set also needs a non-null errorCode because of the !!.
     */
    override fun get_search_config_list(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_search_config_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<SearchData>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: SearchData) {
                    if (data.errorMsg!=null){
                        ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
                    }else{
                        view.set_search_config_list(data.data)
                    }
                }

                override fun onError(e: Throwable) {

                }
                override fun onComplete() {

                }
            })
    }

    /**
     * Each call starts its own subscription, so results from quick repeated queries reach
     * set_key_word_search in completion order, not request order.
     */
    override fun key_word_search(map: MutableMap<String, String>) {
        RetrofitHelper.getService.key_word_search(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<KeyWordData>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: KeyWordData) {
                    if (data.errorMsg!=null){
                        ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
                    }else{
                        view.set_key_word_search(data.data)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }
}
