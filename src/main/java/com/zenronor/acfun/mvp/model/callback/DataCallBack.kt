/*
 * Reports a request's outcome: fail with a message, or success with a response of type T.
 */
package com.zenronor.acfun.mvp.model.callback

/*
 * 数据请求结果回调
 */
interface DataCallBack<T> {
    fun fail(msg : String)
    fun success(response : T)
}
