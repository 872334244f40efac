/*
 * Base RxJava observer that shows a loading dialog from subscription until completion or error,
 * and passes results to two abstract callbacks. onNext dismisses the shared LoadingViewManager
 * view and hands the value to onSuccees. onError closes the dialog, then sorts the error into a
 * network or an other failure.
 */
package com.j176163009.gkv.common

import android.accounts.NetworkErrorException
import android.content.Context
import com.j176163009.gkv.mvp.view.widget.LoadingViewManager
import com.j176163009.gkv.mvp.view.widget.dialog.LoadingDialog
import com.j176163009.gkv.mvp.view.widget.dialog.LoadingDialogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

abstract class BaseObserver<T>(private val mContext: Context, private val showDialog: Boolean = true) : Observer<T> {

    /**
     * Set on each subscription when showDialog is true, and closed on completion or error.
     */
    private var dialog: LoadingDialog? = null

    protected abstract fun onSuccees(t: T)

    protected abstract fun onFailure(e: Throwable, isNetWorkError: Boolean)

    override fun onSubscribe(d: Disposable) {
        onRequestStart()
    }

    override fun onNext(tBaseEntity: T) {
        LoadingViewManager.dismiss(true)
        onSuccees(tBaseEntity)
    }

    private fun onCodeError(t: T) {
    }

    override fun onError(e: Throwable) {
        onRequestEnd()
        // Exceptions thrown by a subclass's onFailure are caught and printed here, so they do not
        // leave onError.
        try {
            // For example, an UnknownHostException reaches onFailure with true, while an
            // IllegalStateException reaches it with false.
            if (e is ConnectException //连接异常
                    || e is TimeoutException
                    || e is NetworkErrorException
                    || e is UnknownHostException
                    || e is SocketTimeoutException) {

                onFailure(e, true)

            } else {
                onFailure(e, false)

            }


        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    override fun onComplete() {
        onRequestEnd()
    }


    private fun onRequestStart() {
        if (showDialog)
            showProgressDialog()
    }

    private fun onRequestEnd() {
        if (showDialog)
            closeProgressDialog()
    }

    private fun showProgressDialog() {
        dialog = LoadingDialogUtils.createLoadingDialog(mContext)
        dialog?.show()
    }


    private fun closeProgressDialog() {
        LoadingDialogUtils.closeDialog(dialog, object : LoadingDialog.DismissDelayEndCallback {
            override fun onEnd(dialog: LoadingDialog) {
                dialog.dismiss()
            }
        })
    }

}
