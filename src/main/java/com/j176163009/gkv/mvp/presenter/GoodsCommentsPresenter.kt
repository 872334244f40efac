/*
 * Fetches a product's comment list through RetrofitHelper.getService on the io scheduler and
 * delivers the result on the main thread to the GoodsCommentsContact.View. A null errorMsg means
 * success, and then the data and the caller's type string go to setCommentData.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.GoodsCommentsContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CommentListData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view is cast to AppCompatActivity for ErrorUtil, so it must be implemented by an activity.
 */
class GoodsCommentsPresenter(val view:GoodsCommentsContact.View):GoodsCommentsContact.Presenter {
    override fun get_comment_list(route: RequestBody, type: String) {
        RetrofitHelper.getService.get_comment_list(route)
            .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<CommentListData>{
                override fun onComplete() {

                }

                override fun onNext(t: CommentListData) {
                    if(t.errorMsg!=null){
                        // The errorCode is asserted non-null here and the false flag is passed;
                        // unlike the fragment presenter, no toast follows.
                        ErrorUtil.setErrorMsg(view as AppCompatActivity,t.errorCode!!,t.errorMsg!!,false)
                    }else{
                        view.setCommentData(t.data,type)
                    }
                }

                // A failed request only shows a toast, and the view receives no call.
                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    /**
     * Empty, as are addDisposable, start and detach; onSubscribe ignores its Disposable.
     */
    override fun unDisposable() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }
    override fun detach() {

    }
}
