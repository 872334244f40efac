/*
 * Presenter for the limited-time screen that loads period data with get_period on the io scheduler
 * and handles it on the main thread. A BaseActivityObserver built from the view, cast to
 * AppCompatActivity, receives the reply. A reply without errorMsg sends data.data to
 * setSpikeTimeData, and one with an error goes to ErrorUtil with false.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.LimitTimeContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.SpikeTimeData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LimitTimePresenter(val view: LimitTimeContact.View) : LimitTimeContact.Presenter {

	override fun start() {

	}

	override fun detach() {

	}

	override fun addDisposable(subscription: Disposable) {

	}

	override fun unDisposable() {

	}

	/**
	 * The method shares its name with the SpikeTimeData type, but it only issues the get_period
	 * request with the given query map.
	 */
	override fun SpikeTimeData(map: Map<String, String>){
		RetrofitHelper.getService.get_period(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : BaseActivityObserver<SpikeTimeData>(view as AppCompatActivity) {

					override fun onSuccees(data: SpikeTimeData) {
						if(data.errorMsg != null){
							// errorCode is force-unwrapped, so the server must send a code
							// whenever it sends an errorMsg.
							ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
						}else
							view.setSpikeTimeData(data.data)
					}

					override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

						// The network_wrong toast is shown for every failure, whatever the
						// isNetWorkError flag says.
						AppUtil.showToast(R.string.network_wrong)
					}

				}

				)
	}
}
