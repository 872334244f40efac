/*
 * Checks BaseObserver, the observer the app's requests subscribe with. BaseObserver shows a
 * loading dialog on the activity and reports failures with a flag that separates network errors
 * from the rest. It closes the dialog around answers. failWith subscribes to an Observable that
 * has already failed, so onFailure runs during subscribe and its flag can be returned right away.
 */
package com.j176163009.gkv.common

import com.j176163009.gkv.idleFor
import com.j176163009.gkv.mvp.view.activity.VerificationCodePhoneActivity
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

/** The loading dialog and the error sorting every request of the app goes through. */
@RunWith(RobolectricTestRunner::class)
class BaseObserverTest {

    /**
     * The activity only hosts the loading dialog the observer opens.
     */
    private val activity = Robolectric.buildActivity(VerificationCodePhoneActivity::class.java).setup().get()

    private fun failWith(error: Throwable): Boolean? {
        var network: Boolean? = null
        Observable.error<String>(error).subscribe(object : BaseObserver<String>(activity) {
            override fun onSuccees(t: String) {
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                network = isNetWorkError
            }
        })
        // null would mean onFailure was not called during subscribe.
        return network
    }

    @Test
    fun connectionErrorsAreNetworkErrorsAndTheDialogCloses() {
        assertEquals(true, failWith(ConnectException()))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Right after the failure the dialog is still showing; advancing the clock one second lets
        // its delayed dismissal run.
        idleFor(1)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        assertEquals(true, failWith(SocketTimeoutException()))
        // A plain IOException is not counted as a network error, unlike its subclasses
        // ConnectException and SocketTimeoutException.
        assertEquals(false, failWith(IOException("reset")))
    }

    @Test
    fun anAnswerClosesTheDialogBeforeItIsHandled() {
        // Starts true, so the assertion also fails if onSuccees is never called.
        var showingOnAnswer = true
        Observable.just("ok").subscribe(object : BaseObserver<String>(activity) {
            override fun onSuccees(t: String) {
                showingOnAnswer = ShadowDialog.getLatestDialog().isShowing
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
            }
        })
        assertFalse(showingOnAnswer)
    }
}
