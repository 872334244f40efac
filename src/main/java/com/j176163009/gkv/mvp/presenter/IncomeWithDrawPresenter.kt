/*
 * Drives a withdrawal screen: getAccount loads the account, get_withdrawal_config_list loads the
 * withdrawal options, and income_withdrawal submits a prebuilt RequestBody. Each call runs on the
 * io scheduler, reports on the main thread and then checks errorMsg. A null errorMsg sends the
 * data to the view; otherwise ErrorUtil.setErrorMsg gets the activity and the error. view must be
 * an AppCompatActivity, since every path casts it to one.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.IncomeWithDrawContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.WithdrawalData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * 提现模块
 */
class IncomeWithDrawPresenter(val view: IncomeWithDrawContact.View) :
    IncomeWithDrawContact.Presenter {
    /**
     * This uses a raw Observer, so transport failures reach the empty onError and nothing is shown
     * to the user, unlike the two methods below, which toast network_wrong.
     */
    override fun getAccount(map: Map<String, String>) {
        RetrofitHelper.getService.get_account(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AccountData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: AccountData) {
                    if (t.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            t.errorCode!!,
                            t.errorMsg!!, false
                        )
                    } else {
                        // This standalone cast throws ClassCastException if view is not an
                        // AppCompatActivity; otherwise it smart-casts view for the next line,
                        // which still calls the View method on the same object.
                        view as AppCompatActivity
                        view.setAccount(t.data)
                    }
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    override fun income_withdrawal(route: RequestBody) {
        RetrofitHelper.getService.income_withdrawal(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(t: CallBackData) {
                    if (t.errorMsg == null) {
                        view.set_income_withdrawal_success(t.data)
                    } else {
                        // This is the only call in the presenter that passes true to setErrorMsg;
                        // getAccount and get_withdrawal_config_list pass false.
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            t.errorCode!!,
                            t.errorMsg!!, true
                        )
                    }
                }

                // isNetWorkError is not consulted, so every failure delivered here shows the same
                // network_wrong toast.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    override fun get_withdrawal_config_list(map: Map<String, String>) {
        // This subscribes through BaseActivityObserver rather than the BaseObserver used by
        // income_withdrawal; both take the activity as their constructor argument.
        RetrofitHelper.getService.get_withdrawal_config_list(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseActivityObserver<WithdrawalData>(view as AppCompatActivity) {
                override fun onSuccees(t: WithdrawalData) {
                    if (t.errorMsg == null) {
                        view.set_withdrawal_config_list(t.data.toMutableList())
                    } else {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            t.errorCode!!,
                            t.errorMsg!!, false
                        )
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    AppUtil.showToast(R.string.network_wrong)
                }
            })

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }

}
