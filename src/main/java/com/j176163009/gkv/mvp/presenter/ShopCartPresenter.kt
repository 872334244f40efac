/*
 * Sends shopping-cart requests to the server and passes each reply to the view. Every request
 * method takes a ready-built RequestBody, calls the endpoint of the same name on
 * RetrofitHelper.getService on the RxJava io scheduler, and delivers the reply on the Android main
 * thread. Each reply handler checks errorMsg first. A non-null message goes to
 * ErrorUtil.setErrorMsg with the view cast to AppCompatActivity; otherwise the payload goes to the
 * view. The CallBackData calls all report through view.getAddPrice, get_cart_list through
 * getShopCartData and get_confirm_order through setOrderEasureData. The presenter holds only the
 * view and keeps no cart state between calls.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.mvp.contact.ShopCartContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.OrderEsureData
import com.j176163009.gkv.mvp.model.entity.ShopCartData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view must be an AppCompatActivity at runtime. Every error branch below casts it to one
 * before calling ErrorUtil, so any other View implementation throws ClassCastException on the
 * first server-reported error.
 */
class ShopCartPresenter(val view: ShopCartContact.View) : ShopCartContact.Presenter {
    /**
     * The four lifecycle hooks required by the contract all have empty bodies, so calling them
     * changes nothing in this presenter.
     */
    override fun unDisposable() {
    }

    /**
     * The Disposable passed in is ignored, and none of the observers below call this method.
     */
    override fun addDisposable(subscription: Disposable) {
    }

    /**
     * With no body here, the presenter keeps its view reference after detach is called.
     */
    override fun detach() {
    }

    /**
     * No request is made on start; nothing reaches the server until the view calls one of the
     * methods below.
     */
    override fun start() {
    }

    /**
     * Sends route to the delCart endpoint. On success the reply's data goes to view.getAddPrice,
     * the same callback used by the selection and quantity methods below.
     */
    override fun delCart(route: RequestBody) {
        // subscribeOn runs the HTTP call on an io thread, and observeOn moves every callback to
        // the main thread so the view can be updated from onNext.
        RetrofitHelper.getService.delCart(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                // The Disposable is not stored, so this subscription lives until the request
                // finishes.
                override fun onSubscribe(d: Disposable) {
                }

                // The body is empty, so a network or parsing failure leads to no view callback.
                // Only replies that carry errorMsg reach the error path in onNext.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                // Any non-null errorMsg, even an empty one, takes the error branch. errorCode must
                // then also be non-null, or the !! throws NullPointerException on the main thread.
                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        // The fourth argument is true here and in every other handler except
                        // get_cart_list, which passes false.
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.getAddPrice(data.data)
                    }
                }
            })
    }

    /**
     * Sends route to the get_confirm_order endpoint. A successful reply is unwrapped and handed to
     * view.setOrderEasureData.
     */
    override fun get_confirm_order(route: RequestBody) {
        RetrofitHelper.getService.get_confirm_order(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<OrderEsureData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                // Unlike the CallBackData handlers, the success branch asserts data.data!!. A
                // reply with neither errorMsg nor data therefore throws NullPointerException
                // instead of reaching the view.
                override fun onNext(data: OrderEsureData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        //去结算
                        view.setOrderEasureData(data.data!!)
                    }
                }
            })
    }

    /**
     * Same flow as delCart against the cancel_store_all_choose endpoint, with the reply's data
     * sent to view.getAddPrice.
     */
    override fun cancel_store_all_choose(route: RequestBody) {
        RetrofitHelper.getService.cancel_store_all_choose(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.getAddPrice(data.data)
                    }
                }
            })
    }

    /**
     * Same flow as delCart against the choose_store_all endpoint, with the reply's data sent to
     * view.getAddPrice.
     */
    override fun choose_store_all(route: RequestBody) {
        RetrofitHelper.getService.choose_store_all(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.getAddPrice(data.data)
                    }
                }
            })
    }

    /**
     * Same flow as delCart against the choose_one endpoint, with the reply's data sent to
     * view.getAddPrice.
     */
    override fun choose_one(route: RequestBody) {
        RetrofitHelper.getService.choose_one(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.getAddPrice(data.data)
                    }
                }
            })
    }

    /**
     * Same flow as delCart against the cancel_choose endpoint, with the reply's data sent to
     * view.getAddPrice.
     */
    override fun cancel_choose(route: RequestBody) {
        RetrofitHelper.getService.cancel_choose(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.getAddPrice(data.data)
                    }
                }
            })
    }

    /**
     * Same flow as delCart against the cancel_all_choose endpoint, with the reply's data sent to
     * view.getAddPrice.
     */
    override fun cancel_all_choose(route: RequestBody) {
        RetrofitHelper.getService.cancel_all_choose(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {}

                override fun onComplete() {}

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.getAddPrice(data.data)
                    }
                }
            })
    }

    /**
     * Same flow as delCart against the choose_all endpoint, with the reply's data sent to
     * view.getAddPrice.
     */
    override fun choose_all(route: RequestBody) {
        RetrofitHelper.getService.choose_all(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.getAddPrice(data.data)
                    }
                }
            })
    }

    /**
     * Sends route to get_cart_list and expects a ShopCartData reply rather than CallBackData. Its
     * payload goes to view.getShopCartData instead of getAddPrice.
     */
    override fun get_cart_list(route: RequestBody) {
        RetrofitHelper.getService.get_cart_list(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ShopCartData> {
                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }

                override fun onNext(data: ShopCartData) {
                    if (data.errorMsg != null) {
                        // Only this handler passes false as the last ErrorUtil argument; all the
                        // others pass true.
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, false
                        )
                    } else {
                        view.getShopCartData(data.data)
                    }
                }
            })
    }

    /**
     * add_goods_num and reduce_goods_num both return CallBackData and both end in
     * view.getAddPrice, so the view gets the same kind of payload after a quantity change as after
     * a selection change.
     */
    override fun add_goods_num(route: RequestBody) {
        RetrofitHelper.getService.add_goods_num(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {

                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {

                        view.getAddPrice(data.data)
                    }
                }
            })
    }

    /**
     * Same flow as add_goods_num against the reduce_goods_num endpoint, with errors shown through
     * ErrorUtil and success sent to view.getAddPrice.
     */
    override fun reduce_goods_num(route: RequestBody) {
        RetrofitHelper.getService.reduce_goods_num(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.getAddPrice(data.data)
                    }
                }
            })
    }
}
