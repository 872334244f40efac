/*
 * Presenter for the verification-code login screen. It sends three requests through
 * RetrofitHelper's service on the io scheduler and handles each reply on the Android main thread.
 * gt1 hands the raw reply text to the view. gt2 asks for an SMS code and starts the countdown only
 * when the server reports no error. login, on a reply without errorMsg, registers the phone with
 * JPushUtil, stores the session, broadcasts "loginSuccess" and finishes the screen. Every callback
 * casts the view to AppCompatActivity, so the view must be one or the cast throws.
 */
package com.j176163009.gkv.mvp.presenter

import android.content.Context
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.InputVerCodeContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CountdownButton
import com.j176163009.gkv.mvp.view.widget.JPushUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody
import okhttp3.ResponseBody

class InputVerCodePresenter(val view: InputVerCodeContact.View) : InputVerCodeContact.Presenter {

	override fun start() {

	}

	override fun detach() {

	}

	override fun addDisposable(subscription: Disposable) {

	}


	override fun unDisposable() {

	}

	override fun gt1(map: Map<String, String>) {

		RetrofitHelper.getService.gt1(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Observer<ResponseBody> {
					override fun onComplete() {

					}

					override fun onSubscribe(d: Disposable) {

					}

					override fun onNext(t: ResponseBody) {
						view as AppCompatActivity
						// string() reads the whole body here on the main thread, and it can only
						// be read once.
						view.setGt1Result(t.string())
					}

					override fun onError(e: Throwable) {
						e.printStackTrace()
						view as AppCompatActivity
						// Any error reaches the view as an empty string, so the view has to treat
						// "" as failure.
						view.setGt1Result("")
					}

				}
				)
	}

	override fun gt2(route: RequestBody, obtainCode: CountdownButton) {

		RetrofitHelper.getService.get_login_sms_code(route)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

					override fun onSuccees(data: CallBackData) {
						view as AppCompatActivity
						// A non-null errorMsg marks a rejected request, and errorCode is then
						// force-unwrapped, so the server must send both together.
						if (data.errorMsg!=null){
							ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,true)
						}else{
							// The countdown starts only after the server has accepted the SMS
							// request.
							obtainCode.start()
						}

					}

					override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
						view as AppCompatActivity
						// On failure the view gets an empty result along with the button, so it
						// can reset that button itself.
						view.setGt2Result("", obtainCode)
						AppUtil.showToast(R.string.network_wrong)
					}

				}
				)
	}

	override fun login(route: RequestBody, phone: String?) {

		RetrofitHelper.getService.login(route)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

					override fun onSuccees(data: CallBackData) {
						view as AppCompatActivity
						if (data.errorMsg != null){
							// The view receives the message first, and ErrorUtil then handles it
							// with the same code.
							view.setLoginErr(data.errorMsg)
							ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,true)
						}else{
							AppUtil.showToast(R.string.login_success)
							// The template turns a null phone into the text "null", and saveInfo
							// below stores that same text.
							JPushUtil.login(view as AppCompatActivity,"$phone")
							// data.data is used as the token and must be a non-null String for
							// this call.
							saveInfo(data.data,"$phone")
							// The session values are saved before the activity is closed.
							view.finish()
						}
					}

					override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
						// Failures that are not network errors show nothing to the user.
						if (isNetWorkError){
							Toast.makeText(view as AppCompatActivity,"网络错误", Toast.LENGTH_SHORT).show()
						}
					}

				}
				)
	}

	/**
	 * Stores the token, the phone and a true user_state on the view's context, then sends
	 * "loginSuccess" through ListenerManager.
	 */
	private fun saveInfo(token: String, phone: String) {
		(view as AppCompatActivity).saveValue("Token",token)
		(view as Context).saveValue("phone",phone)
		(view as Context).saveValue("user_state",true)
		ListenerManager.getInstance().sendBroadCast("loginSuccess")
	}

}
