/*
 * Fetches several independent pieces of data for the main screen and passes each successful result
 * to the matching view callback. These are account id, notifications, account config list, popup,
 * version info, video add or modify, and picture upload. Every request subscribes on
 * Schedulers.io() and observes on the main thread. A reply counts as success only when errorMsg is
 * null. Calls need no particular order, and the view is the only shared state. The view must be an
 * AppCompatActivity, and it must be a MainActivity on the paths that pass it to ErrorUtil.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.VersionUpdateContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.NoticeListData
import com.j176163009.gkv.mvp.model.entity.PopWindowData
import com.j176163009.gkv.mvp.model.entity.VersionModel
import com.j176163009.gkv.mvp.model.entity.WithdrawalData
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.next.easynavigation.view.EasyNavigationBar

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *功能:版本更新弹窗Presenter
 **/
class VersionUpdatePresenter(view: VersionUpdateContact.View) : VersionUpdateContact.Presenter {


    /**
     * The view receives every result and is cast in place. The casts to MainActivity in
     * get_account_config_list, modify_video, add_video and upLoadIdCard throw a ClassCastException
     * if the view is another Activity.
     */
    val view: VersionUpdateContact.View = view


    override fun unDisposable() {



    }

    /**
     * On success, this stores the account id under the key "userId" through saveValue. Server
     * errors and network failures leave the stored value unchanged.
     */
    override fun getAccount(map: Map<String, String>) {
        RetrofitHelper.getService
                .get_account(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AccountData> {
                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: AccountData) {

                        if (data.errorMsg == null) {

                            // 视图本身就是Activity，下面直接作为Context使用
                            view as AppCompatActivity
                            // The id is stored as text, so an id of 42 is saved as "42".
                            view.saveValue("userId", data.data.id.toString())

                        }

                    }

                })

    }

    /**
     * The navigation bar is passed in so a server error can clear every message dot, instead of
     * leaving stale badges. A network failure shows the network_wrong toast.
     */
    override fun get_notify_list(map: Map<String, String>, navigationBar: EasyNavigationBar) {


        RetrofitHelper.getService
                .get_notify_list(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<NoticeListData> {
                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {


                    }

                    override fun onNext(data: NoticeListData) {
                        if (data.errorMsg != null) {
                            navigationBar.clearAllMsgPoint()

                        } else {
                            view.set_notify_list(data.data)
                        }




                    }

                })
    }

    /**
     * type is not sent to the server. It is handed back unchanged with the result, so the view
     * gets both the list and the type it asked for.
     */
    override fun get_account_config_list(map: Map<String, String>, type: String) {
        RetrofitHelper.getService
                .get_account_config_list(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<WithdrawalData> {
                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: WithdrawalData) {

                        if (data.errorMsg != null) {
                            // This path passes false as the last flag, while modify_video,
                            // add_video and upLoadIdCard pass true. The !! operators require
                            // errorCode and errorMsg to be non-null together.
                            ErrorUtil.setErrorMsg(view as MainActivity, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            view.set_account_config_list(data.data, type)

                        }

                    }

                })
    }

    /**
     * The popup reaches the view only when errorMsg is null and data is non-null. Server errors
     * and network failures show nothing.
     */
    override fun get_popup_Window(map: Map<String, String>) {
        RetrofitHelper.getService
                .get_popup_Window(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PopWindowData> {
                    override fun onError(e: Throwable) {
                        view as AppCompatActivity

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: PopWindowData) {
                        view as AppCompatActivity
                        if (data.errorMsg == null) {
                            if (data.data != null) {
                                view.set_popup_Window(data.data)


                            }

                        }

                    }

                })
    }


    override fun addDisposable(subscription: Disposable) {

    }


    /**
     * Unlike the popup request, this one does not check data for null before passing it to
     * setVersionData.
     */
    override fun getVersionData(map: Map<String, String>) {
        RetrofitHelper.getService
                .getVersionData(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<VersionModel> {
                    override fun onError(e: Throwable) {
                        view as AppCompatActivity

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: VersionModel) {
                        view as AppCompatActivity
                        if (data.errorMsg == null) {
                            view.setVersionData(data.data)

                        }

                    }

                })


    }


    /**
     * A server error is reported twice: ErrorUtil handles it with the flag true, then errorMsg is
     * shown as a toast. The view's modify_video_success runs only on a clean reply, and network
     * failures print the stack trace and show network_wrong.
     */
    override fun modify_video(route: RequestBody) {
        RetrofitHelper
                .getService
                .modify_video(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as MainActivity, data.errorCode, data.errorMsg, true)
                            AppUtil.showToast(data.errorMsg)
                        } else {
                            view.modify_video_success()
                        }
                    }
                })

    }

    /**
     * This follows the same flow as modify_video but on the add_video endpoint. Success calls
     * add_video_success.
     */
    override fun add_video(route: RequestBody) {
        RetrofitHelper
                .getService
                .add_video(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as MainActivity, data.errorCode, data.errorMsg, true)
                            AppUtil.showToast(data.errorMsg)
                        } else {
                            view.add_video_success()
                        }
                    }
                })

    }

    /**
     * The multipart picture and the module string go to upload_pic. The reply's data field is
     * passed unchanged to setUpLoadPic.
     */
    override fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String) {
        RetrofitHelper
                .getService
                .upload_pic(rolePhoto, module)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            // The !! operators throw a NullPointerException if the server sets
                            // errorMsg but leaves errorCode null.
                            ErrorUtil.setErrorMsg(view as MainActivity, data.errorCode!!, data.errorMsg!!, true)

                        } else {
                            view.setUpLoadPic(data.data)
                        }
                    }
                })

    }


    override fun start() {


    }

    override fun detach() {

    }
}
