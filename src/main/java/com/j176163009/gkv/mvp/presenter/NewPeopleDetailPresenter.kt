/*
 * Loads one list for the new-people detail screen and hands it to the view together with the
 * caller's type string. The request runs on the io scheduler and is observed on the main thread. A
 * non-null errorMsg is shown through ErrorUtil using the view cast to AppCompatActivity. Otherwise
 * the data goes to set_new_exclusive_list. The lifecycle and disposable hooks are empty.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.mvp.contact.NewPeopleDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.NewPeople

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NewPeopleDetailPresenter(val view: NewPeopleDetailContact.View): NewPeopleDetailContact.Presenter {

    override fun addDisposable(subscription: Disposable) {

    }


    override fun detach() {
    }

    override fun start() {
    }


    override fun unDisposable() {

    }

    /**
     * type is not sent with the request. It is only passed back to the view alongside the returned
     * data.
     */
    override fun get_new_exclusive_list(map: MutableMap<String, String>, type: String) {
        RetrofitHelper.getService.get_new_exclusive_list(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<NewPeople> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: NewPeople) {
                        if (data.errorMsg != null) {
                            // Here the view must be an AppCompatActivity, unlike the Fragment cast
                            // in MypromotePresenter. errorCode!! throws if errorMsg is set without
                            // a code.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_new_exclusive_list(data.data, type)
                        }
                    }

                    override fun onComplete() {
                    }

                    // Failures call no view method, so the screen shows no error and keeps its
                    // previous list.
                    override fun onError(e: Throwable) {


                    }

                })
    }


}
