/*
 * Runs the requests behind an entry application screen. It fetches a category list, any existing
 * application and the entry configuration, uploads one image at a time, and submits either a new
 * or a modified application. Each call runs on the IO scheduler and is observed on the main
 * thread. Some calls use the project's BaseObserver or BaseActivityObserver hooks (onSuccees and
 * onFailure), while others use plain RxJava Observers. A non-null errorMsg is sent to ErrorUtil
 * with its last flag false for the three fetches and true for the upload and the two submissions.
 * The view must be an AppCompatActivity because it is cast to one for the observers and ErrorUtil.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.ApplyMoveIntContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.EnterConfigData
import com.j176163009.gkv.mvp.model.entity.EnteringDetailData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.TopListData
import com.j176163009.gkv.mvp.model.entity.TopLists
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody
import okhttp3.RequestBody

class ApplyMoveInPresenter(val view: ApplyMoveIntContact.View) : ApplyMoveIntContact.Presenter {

    /**
     * The query map is passed unchanged to top_list.
     */
    override fun goods_category_list(map: Map<String, String>) {
        RetrofitHelper.getService.top_list(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseActivityObserver<TopListData>(view as AppCompatActivity) {
            override fun onSuccees(data: TopListData) {
                if (data.errorMsg!= null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                } else {
                    // An empty list leaves the view untouched, so whatever it already shows stays
                    // as it is.
                    if (data.data.isNotEmpty()){
                        view.setRewardLists(data.data)
                    }
                }
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

            }
        })
    }

    /**
     * Loads the application already on record, if there is one.
     */
    override fun get_entering_detail(route: RequestBody) {
        RetrofitHelper.getService.get_entering_detail(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<EnteringDetailData> {
                    override fun onNext(data: EnteringDetailData) {
                        if (data.errorMsg != null) {
                            // One exact errorMsg text is treated as "no application" rather than
                            // as an error and routed to setHaveNoEnterIn. If the server sends any
                            // other text, the response goes through ErrorUtil instead.
                            if (data.errorMsg == "没有入驻申请信息"){
                                view.setHaveNoEnterIn()
                            }else{   ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                            }
                        } else {
                            view.setEnterDetailData(data.data)
                        }
                    }
                    // A network failure prints the stack trace and shows the network_wrong toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

    /**
     * Uploads a single image part under the given module. upLoadType is not sent to the server; it
     * is handed back with the result so the view can tell which picture the upload belongs to.
     */
    override fun upLoadIdCard(rolePhoto: MultipartBody.Part,module:String,upLoadType:String) {
        RetrofitHelper.getService.upload(rolePhoto,module)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<CallBackData> {
                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,true)
                        } else {
                            view.setUpLoadPic(data.data,upLoadType)
                        }
                    }
                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

    override fun getEnteringConfigInfo(map: Map<String, String>,data:List<TopLists>) {
        RetrofitHelper.getService.get_entering_config_info(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<EnterConfigData> {
            override fun onNext(data: EnterConfigData) {
              if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                } else {
                    // Inside onNext the name data refers to the EnterConfigData response and not
                    // the method's list parameter. Both arguments therefore come from the
                    // response: its payload and the whole object.
                    view.setEnterConfigData(data.data,data)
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
     * Creates a new application from the prepared request body.
     */
    override fun applyEntry(route: RequestBody) {
        RetrofitHelper.getService.apply_entry(route).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
            override fun onSuccees(data: CallBackData) {

                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,true)
                } else {
                    // Both applyEntry and modifyEntering end in setCommitSuccess, so the view gets
                    // the same callback for a new or a changed application.
                    view.setCommitSuccess()
                }
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                AppUtil.showToast(R.string.network_wrong)
            }
        })
    }

    /**
     * Sends changes to an existing application; its error and failure handling matches applyEntry.
     */
    override fun modifyEntering(route: RequestBody) {
        RetrofitHelper.getService.modify_entering(route).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
            override fun onSuccees(data: CallBackData) {
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,true)
                } else {
                    view.setCommitSuccess()
                }
            }

            // A transport failure shows only the network_wrong toast, and setCommitSuccess is not
            // called.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                AppUtil.showToast(R.string.network_wrong)
            }
        })
    }

    override fun start() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }
}
