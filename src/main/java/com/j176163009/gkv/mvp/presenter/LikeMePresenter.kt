/*
 * Presenter for the LikeMe screen with two requests, each run on the io scheduler and handled on
 * the main thread. read_all_inside_letter posts the given body. When the reply has no errorMsg, it
 * calls the view's read_all_inside_success. Otherwise it passes the code and message to ErrorUtil
 * with false as the last argument. get_video_like_list sends the query map and returns the list
 * data to the view together with the caller's type. Errors from either request leave the view
 * untouched.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.mvp.contact.LikeMeContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.LikeMeData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class LikeMePresenter(val view: LikeMeContact.View) : LikeMeContact.Presenter {

	override fun start() {

	}

	override fun detach() {

	}

	override fun addDisposable(subscription: Disposable) {

	}


	override fun unDisposable() {

	}


	override fun read_all_inside_letter(route: RequestBody) {

		RetrofitHelper.getService.read_all_inside_letter(route)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<CallBackData> {
					override fun onComplete() {

					}

					override fun onSubscribe(d: Disposable) {

					}

					override fun onNext(t: CallBackData) {
						// errorCode is force-unwrapped, so any reply that carries an errorMsg must
						// also carry a code.
						if (t.errorMsg != null){
							ErrorUtil.setErrorMsg(view as AppCompatActivity,t.errorCode!!,t.errorMsg!!,false)
						}else{
							view.read_all_inside_success()
						}

					}

					override fun onError(e: Throwable) {

					}

				}
				)
	}

	override fun get_video_like_list(map: Map<String, String>, type: String) {

		RetrofitHelper.getService.get_video_like_list(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<LikeMeData> {
					override fun onComplete() {

					}

					override fun onSubscribe(d: Disposable) {

					}

					override fun onNext(t: LikeMeData) {
						// A reply with an errorMsg is dropped here without any message, unlike in
						// read_all_inside_letter.
						if (t.errorMsg == null){
							view as AppCompatActivity
							// type is passed back unchanged, so the view gets the same string the
							// caller supplied with this request.
							view.set_video_like_list(t.data,type)
						}

					}

					override fun onError(e: Throwable) {

					}

				}
				)
	}

}
