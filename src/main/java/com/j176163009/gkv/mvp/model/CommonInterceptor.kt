/*
 * OkHttp interceptor that sets a token header, fixed at construction, on every request and
 * replaces any token header already there.
 */
package com.j176163009.gkv.mvp.model

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the login token with each request, under the same name the web pages get it as a cookie.
 */
class CommonInterceptor(private val token: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder().header("token", token).build())
    }
}
