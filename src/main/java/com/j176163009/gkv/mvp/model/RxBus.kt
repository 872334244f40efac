/*
 * A single event bus for the whole process. post delivers an object to every current subscriber
 * from any thread, because the subject is serialized. Nothing is replayed to later subscribers.
 */
package com.j176163009.gkv.mvp.model

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxBus private constructor() {

    //PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发射给观察者
    private val mBus: Subject<Any>

    init {
        //toSerialized method made bus thread safe
        mBus = PublishSubject.create<Any>().toSerialized()
    }

    fun post(obj: Any) {
        mBus.onNext(obj)
    }

    /**
     * ofType lets through only instances of tClass, subclasses included.
     */
    fun <T> toObservable(tClass: Class<T>): Observable<T> {
        return mBus.ofType(tClass)
    }

    fun toObservable(): Observable<Any> {
        return mBus
    }

    fun hasObservers(): Boolean {
        return mBus.hasObservers()
    }

    companion object {

        fun get(): RxBus {
            return Holder.BUS
        }
    }

    private object Holder {
        val BUS = RxBus()
    }
}
