/*
 * Runs the server calls behind a single chat screen and reports each result to the view. Every
 * method sends one request through RetrofitHelper's service on the io scheduler and handles the
 * reply on the Android main thread. Each subscription is added to one shared CompositeDisposable
 * from onSubscribe, and detach clears it. A reply with a non-null errorMsg goes to
 * ErrorUtil.setErrorMsg with the view cast to AppCompatActivity; any other reply is passed to the
 * matching ChatSingleContact.View callback. A transport failure shows the network_wrong toast.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.ChatSingleContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ChatMsgData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody
import okhttp3.RequestBody

class ChatSinglePresenter(val view: ChatSingleContact.View) : ChatSingleContact.Presenter {
    /**
     * Shared by every request method. clear() disposes everything it holds but leaves the
     * container usable, so later requests can still be added after unDisposable.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The disposable is kept here, so a request still in flight can be cancelled when the view
     * goes away.
     */
    override fun addDisposable(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }

    /**
     * Disposes every request registered so far. A cancelled request never reaches onNext or
     * onError, so the view gets no callback after this runs.
     */
    override fun unDisposable() {
        compositeDisposable.clear()
    }

    /**
     * Uses clear rather than dispose, so the presenter can still send requests after detach.
     */
    override fun detach() {
        unDisposable()
    }

    /**
     * Does nothing. Requests start only when the view calls one of the methods below.
     */
    override fun start() {
    }

    /**
     * Fetches chat messages using the query map. On success it passes data.data to set_chat_msg.
     * On a server error it passes false as the last argument to setErrorMsg and shows no extra
     * toast, unlike the RequestBody methods. It expects errorCode to be set whenever errorMsg is,
     * because both are unwrapped with !!.
     */
    override fun get_chat_msg(map: Map<String, String>) {
        // subscribeOn(io) runs the network call off the main thread. observeOn(mainThread)
        // delivers the reply on the UI thread, so the view callbacks and toasts below can touch
        // the UI.
        RetrofitHelper.getService.get_chat_msg(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ChatMsgData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // The disposable is registered as soon as the subscription starts, so detach
                    // can cancel the request before any reply arrives.
                    addDisposable(d)
                }


                // A transport or parsing failure ends the stream here. The user sees only the
                // generic toast, and set_chat_msg is not called.
                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onNext(data: ChatMsgData) {
                    // The server reports a failure through a non-null errorMsg inside a normal
                    // reply. A null errorMsg is treated as success.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                    } else {
                        view.set_chat_msg(data.data)
                    }
                }
            })
    }

    /**
     * Asks the server to blacklist the target given in route. On success it calls
     * add_blackliste_success with no payload. On a server error it calls setErrorMsg with true and
     * then also toasts errorMsg directly.
     */
    override fun add_blackliste(route: RequestBody) {
        RetrofitHelper.getService.add_blackliste(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode,
                            data.errorMsg,
                            true
                        )
                        // This toast runs whether or not setErrorMsg shows anything itself.
                        AppUtil.showToast(data.errorMsg)
                    } else {
                        view.add_blackliste_success()
                    }
                }

                // Unlike get_chat_msg, this prints the stack trace before the toast.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Reverses add_blackliste. It follows the same steps, and success calls
     * remove_blackliste_success.
     */
    override fun remove_blackliste(route: RequestBody) {
        RetrofitHelper.getService.remove_blackliste(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // The same error rule as the other RequestBody methods: a non-null errorMsg means
                // failure, which is passed to setErrorMsg and toasted.
                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode,
                            data.errorMsg,
                            true
                        )
                        AppUtil.showToast(data.errorMsg)
                    } else {
                        view.remove_blackliste_success()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Sends the route body to the cancel_shield_chat endpoint. On success it calls
     * cancel_shield_chat_success. Errors are handled as in add_blackliste.
     */
    override fun cancel_shield_chat(route: RequestBody) {
        RetrofitHelper.getService.cancel_shield_chat(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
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
                    } else {
                        view.cancel_shield_chat_success()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Counterpart of cancel_shield_chat. Success calls shield_chat_success.
     */
    override fun shield_chat(route: RequestBody) {
        RetrofitHelper.getService.shield_chat(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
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
                    } else {
                        view.shield_chat_success()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Sends the route body to the cancel_disturb_chat endpoint. On success it calls
     * cancel_disturb_chat_success.
     */
    override fun cancel_disturb_chat(route: RequestBody) {
        RetrofitHelper.getService.cancel_disturb_chat(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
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
                    } else {
                        view.cancel_disturb_chat_success()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Counterpart of cancel_disturb_chat. Success calls disturb_chat_success.
     */
    override fun disturb_chat(route: RequestBody) {
        RetrofitHelper.getService.disturb_chat(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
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
                    } else {
                        view.disturb_chat_success()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Starts a chat. It is the only RequestBody method whose success passes the reply's data field
     * on, here to initiate_chat_success.
     */
    override fun initiate_chat(route: RequestBody) {
        RetrofitHelper.getService.initiate_chat(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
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
                    } else {
                        // Whatever data.data holds is passed on unchanged; this presenter does not
                        // inspect it.
                        view.initiate_chat_success(data.data)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Sends one message. There is no else branch, so a successful send calls nothing on the view;
     * only server errors and transport failures are shown to the user.
     */
    override fun send_msg(route: RequestBody) {
        RetrofitHelper.getService.send_msg(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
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

    /**
     * Deletes all messages selected by the route body. On success it calls del_all_msg_success.
     */
    override fun del_all_msg(route: RequestBody) {
        RetrofitHelper.getService.del_all_msg(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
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
                    } else {
                        view.del_all_msg_success()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Marks all messages as read. On success it calls read_all_inside_success, whose name differs
     * from the endpoint's.
     */
    override fun read_all_msg(route: RequestBody) {
        RetrofitHelper.getService.read_all_msg(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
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
                    } else {
                        view.read_all_inside_success()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * Uploads one multipart file part under the module string through upload_pic. On success it
     * passes data.data to setUpLoadPic.
     */
    override fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String) {
        RetrofitHelper.getService.upload_pic(rolePhoto, module).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(data: CallBackData) {
                    // Like get_chat_msg, this unwraps errorCode and errorMsg with !! and shows no
                    // extra toast, but it passes true to setErrorMsg.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            true
                        )
                    } else {
                        view.setUpLoadPic(data.data)
                    }
                }

                // No stack trace is printed here, and setUpLoadPic is not called.
                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

}
