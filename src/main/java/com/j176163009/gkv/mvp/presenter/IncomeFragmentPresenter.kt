/*
 * Loads the data for an income screen. Each public method sends one request through
 * RetrofitHelper.getService, runs it on the RxJava io scheduler and delivers the reply on the
 * Android main thread to an anonymous Observer. In onNext, a non-null errorMsg marks a server-side
 * failure, which is passed to ErrorUtil.setErrorMsg with the fragment's context and false.
 * Otherwise the payload goes to the matching setter on view. The requests are independent, so they
 * may be issued in any order, and no Disposable is stored.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.IncomeFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MerchantInformationData
import com.j176163009.gkv.mvp.model.entity.MyIncomeData
import com.j176163009.gkv.mvp.model.entity.NoticeListData
import com.j176163009.gkv.mvp.model.entity.RewardData
import com.j176163009.gkv.mvp.model.entity.TokenPriceData
import com.j176163009.gkv.mvp.model.entity.WithdrawalData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * view must be a Fragment at runtime, because the error branches cast it with view as Fragment to
 * reach its context; a view of another type throws ClassCastException there.
 */
class IncomeFragmentPresenter(val view: IncomeFragmentContact.View) : IncomeFragmentContact.Presenter {

    /**
     * 公告列表
     */
    override fun get_notify_list(map: Map<String, String>) {
        // subscribeOn moves the network call off the main thread, and observeOn brings onNext and
        // onError back to it, so the view setters and toasts run on the UI thread.
        RetrofitHelper.getService.get_notify_list(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<NoticeListData> {
                override fun onNext(t: NoticeListData) {
                    // A reply with errorMsg set counts as failed even if data is present.
                    // errorCode is then asserted with !!, so a reply with a message but no code
                    // throws NullPointerException inside onNext.
                    if (t.errorMsg != null) {
                        // Skipped when the fragment has detached before the response arrives,
                        // as it then has no context.
                        ErrorUtil.setErrorMsg(
                            (view as Fragment).context,
                            t.errorCode!!,
                            t.errorMsg!!, false
                        )
                    } else {
                        // toMutableList hands the view its own mutable copy of the notice list,
                        // separate from the parsed response object.
                        view.set_notify_list(t.data.toMutableList())
                    }
                }

                // Only this request tells the user about transport failures; every other onError
                // in this class is empty and leaves the screen unchanged.
                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    /**
     * 提现账户列表
     */
    override fun get_account_config_list(map: Map<String, String>, type: String) {
        // type is not sent to the server; it only travels in the closure and comes back with the
        // list in set_account_config_list.
        RetrofitHelper.getService.get_account_config_list(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<WithdrawalData> {
                override fun onNext(t: WithdrawalData) {
                    if (t.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            (view as Fragment).context,
                            t.errorCode!!,
                            t.errorMsg!!, false
                        )
                    } else {
                        view.set_account_config_list(t.data.toMutableList(), type = type)
                    }
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * 获取全部未读条数
     */
    override fun get_all_no_read_num(map: Map<String, String>) {
        RetrofitHelper.getService.get_all_no_read_num(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onNext(t: CallBackData) {
                    // A server error here is dropped silently: the view is updated only on
                    // success, and ErrorUtil is not called.
                    if (t.errorMsg == null) {
                        view.set_all_no_read_num(t.data)
                    }
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {

                }

            })
    }

    /**
     * 获取用户资料
     */
    override fun get_merchant_information(map: Map<String, String>) {
        RetrofitHelper.getService.get_merchant_information(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MerchantInformationData> {
                override fun onNext(t: MerchantInformationData) {
                    // Same silent handling as get_all_no_read_num: a failed profile lookup leaves
                    // the view's current data as it is.
                    if (t.errorMsg == null) {
                        view.set_merchant_information(t.data)
                    }
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * 根据类型获取不同情报
     */
    override fun rewardLists(map: Map<String, String>, type: String) {
        // As with get_account_config_list, type stays on the client and reaches the view next to
        // the reward data it came with.
        RetrofitHelper.getService.rewardLists(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RewardData> {
                override fun onNext(t: RewardData) {
                    if (t.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            (view as Fragment).context,
                            t.errorCode!!,
                            t.errorMsg!!, false
                        )
                    } else {
                        // t.data is passed as is, without the toMutableList copy used for the
                        // notice and account lists.
                        view.setRewardLists(t.data, type)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }


    /**
     * 获取我的收益
     */
    override fun my_income(map: Map<String, String>) {
        RetrofitHelper.getService.my_income(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MyIncomeData> {
                override fun onNext(t: MyIncomeData) {
                    if (t.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            (view as Fragment).context,
                            t.errorCode!!,
                            t.errorMsg!!, false
                        )
                    } else {
                        view.set_my_income(t.data)
                    }
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {

                }

            })
    }


    /**
     * 获取代币价格列表
     */
    override fun find_by_token_price_list(map: Map<String, String>) {
        // onNext is declared after onComplete and onSubscribe here, but member order does not
        // matter: RxJava calls onSubscribe first, then onNext per item, then onComplete or
        // onError.
        RetrofitHelper.getService.find_by_token_price_list(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TokenPriceData> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: TokenPriceData) {
                    if (t.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            (view as Fragment).context,
                            t.errorCode!!,
                            t.errorMsg!!, false
                        )
                    } else {
                        view.set_find_by_token_price_list(t.data)
                    }
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * addDisposable, start, unDisposable and detach satisfy IncomeFragmentContact.Presenter but do
     * nothing, so calling them neither tracks nor cancels the requests above.
     */
    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }

}
