package com.j176163009.gkv.common

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWhenException(private val delay: Long) : Function<Observable<Throwable>, ObservableSource<*>> {
    private var count = 0

    /**
     * count rises on each upstream error. From the fourth error the returned
     * source fails at once with "连接失败".
     */
    override fun apply(t: Observable<Throwable>): ObservableSource<*> {

        // retry up to three times, each after the configured delay in seconds
        return t.flatMap {
            if (count++ < 3)
                // Each upstream error is answered by a timer of delay seconds, which triggers the
                // resubscribe.
                Observable.timer(delay, TimeUnit.SECONDS)
            else
                Observable.error<Long>(Throwable("连接失败"))
        }

    }

}
