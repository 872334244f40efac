/*
 * Marks all inside letters as read and loads the message and comment list for a view that must
 * also be an AppCompatActivity. Each request runs on the io scheduler and delivers its result on
 * the main thread. onSubscribe keeps nothing, and addDisposable, unDisposable and detach have
 * empty bodies, so the presenter holds no subscription state between calls.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.mvp.contact.PersonalCenterContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MessageCommentData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class PersonalCenterPresenter(val view: PersonalCenterContact.View) : PersonalCenterContact.Presenter {
    override fun read_all_inside_letter(route: RequestBody) {
        RetrofitHelper.getService.read_all_inside_letter(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onNext(data: CallBackData) {
                    // A server error goes to ErrorUtil with the view cast to an activity;
                    // errorCode must be non-null whenever errorMsg is set.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                    } else {
                        view.read_all_inside_success()
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    override fun get_message_comment_list(map: MutableMap<String, String>, type: String) {
        RetrofitHelper.getService.get_message_comment_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MessageCommentData> {
                override fun onNext(data: MessageCommentData) {
                    // Only a successful body reaches the view. A body with errorMsg is dropped
                    // without any callback, and type is passed back so the view knows which list
                    // was loaded.
                    if (data.errorMsg == null) {
                        val activity = view as AppCompatActivity
                        view.set_message_comment_list(data.data, type)
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
