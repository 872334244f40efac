/*
 * Drives the personal-info screen's three network calls: profile update, picture upload and
 * account fetch. Each request runs on the io scheduler and its result arrives on the Android main
 * thread. There, a non-null errorMsg in the response goes to ErrorUtil and anything else goes to
 * the view. The view is cast to AppCompatActivity throughout, so it must be an activity; the cast
 * also supplies the context for the observers, ErrorUtil and stored preferences. getAccount also
 * persists the account id under "userId" before the view sees the data.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.PersonalInfoContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PersonalInfoPresenter(val view: PersonalInfoContact.View) : PersonalInfoContact.Presenter {

    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }

    /**
     * Sends the prepared request body. On success the activity is closed first and the success
     * toast follows. Any transport failure shows the same network message whatever isNetWorkError
     * says.
     */
    override fun modify_user(route: RequestBody) {
        RetrofitHelper.getService.modify_user(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            // errorCode is forced non-null with !!, so a response carrying
                            // errorMsg must also carry a code. The last argument is true here but
                            // false in getAccount.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            (view as AppCompatActivity).finish()
                            AppUtil.showToast(R.string.update_userInfo_success)
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        AppUtil.showToast(R.string.network_wrong)

                    }
                })
    }

    /**
     * Uses a plain Observer rather than BaseObserver, so only onNext and onError act. The upload
     * response's data field goes straight to view.setUpLoadPic.
     */
    override fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String) {
        RetrofitHelper.getService.upload_pic(rolePhoto, module)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            view.setUpLoadPic(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    override fun getAccount(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_account(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseActivityObserver<AccountData>(view as AppCompatActivity) {
                    override fun onSuccees(data: AccountData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            (view as AppCompatActivity).apply {
                                // The id is stored as text, so an id of 42 is saved as "42". This
                                // write comes before setAccount is called.
                                saveValue("userId", data.data.id.toString())
                            }
                            view.setAccount(data.data)
                        }
                    }

                    // Transport failures are ignored here, and the view receives nothing.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    }
                })
    }

}
