/*
 * Runs three network requests and hands their results to the view. Each call comes from
 * RetrofitHelper's service, runs on the IO scheduler and reports back on the Android main thread.
 * Each subscription's Disposable goes into one shared CompositeDisposable, and detach clears it so
 * pending responses stop reaching the view. A response counts as a success only when its errorMsg
 * is null.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.BottomGiftContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GiftData
import com.j176163009.gkv.mvp.model.entity.MyIncomeData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.lzj.pass.dialog.PayPassDialog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class BottomGiftPresenter(val view: BottomGiftContact.View) : BottomGiftContact.Presenter {

    override fun start() {
    }

    /**
     * Holds every subscription that the three request methods register through onSubscribe.
     */
    private val disposables = CompositeDisposable()

    /**
     * The returned subscriptions are stored here so they can be cancelled when the view goes away.
     */
    override fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }

    /**
     * clear() disposes the current entries but leaves the composite usable, so requests started
     * after detach are still tracked.
     */
    override fun unDisposable() {
        disposables.clear()
    }

    override fun detach() {
        unDisposable()
    }

    /**
     * Both a server-side errorMsg and a transport failure are dropped without notice, so
     * set_my_income is called only on success.
     */
    override fun my_income(map: Map<String, String>) {
        RetrofitHelper.getService.my_income(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MyIncomeData> {
                    override fun onComplete() {
                    }

                    override fun onNext(data: MyIncomeData) {
                        if (data.errorMsg == null) {
                            view.set_my_income(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    /**
     * dialog and pic are not sent with the request; they are handed unchanged to
     * video_reward_success so the view can act on the same dialog and picture it supplied.
     */
    override fun video_reward(route: RequestBody, dialog: PayPassDialog, pic: String) {
        RetrofitHelper.getService.video_reward(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {
                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            // The view must be a Fragment with a non-null context when the
                            // response arrives, and errorCode must be non-null whenever errorMsg
                            // is set, or the !! operators throw.
                            ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            view.video_reward_success(dialog, pic)
                        }
                    }

                    // Network failures are reported with the generic network message.
                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    /**
     * A transport failure shows a toast, but a response that carries an errorMsg is silently
     * ignored and the view gets no call.
     */
    override fun get_video_reward_config(map: Map<String, String>) {
        RetrofitHelper.getService.get_video_reward_config(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GiftData> {
                    override fun onComplete() {

                    }

                    override fun onNext(data: GiftData) {
                        if (data.errorMsg == null) {
                            // The label is needed because this code runs inside the anonymous
                            // Observer; it resolves to the presenter's constructor property.
                            this@BottomGiftPresenter.view.set_video_reward_config(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Transport failures are reported with the generic network message.
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }
}
