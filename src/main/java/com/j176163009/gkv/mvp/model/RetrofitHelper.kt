/*
 * Builds the Retrofit service that sends APIService calls to DXUrl, using Gson for bodies and
 * RxJava2 return types. The constructor sets timeouts, logging and a CommonInterceptor carrying
 * the stored token on one OkHttpClient builder. It can add a disk cache through setCache, then
 * builds the client and the proxy exposed by service. Each instance reads the token once.
 */
package com.j176163009.gkv.mvp.model

import com.j176163009.gkv.common.MyApplication
import com.j176163009.gkv.extensions.getString
import com.j176163009.gkv.mvp.view.update.NetworkUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper(var isCache: Boolean) {

    private var mOkHttpClient: OkHttpClient.Builder
    private val retrofit: Retrofit
    private val contentService: APIService
    private object SingletonHolder {
        val INSTANCE = RetrofitHelper(false).service
    }
    companion object {
        // The JVM property gkv.api.url points the app at another server, e.g. the local stand-in.
        val DXUrl = System.getProperty("gkv.api.url") ?: "http://api.service.example"
        /**
         * Seconds, used for connect, read and write alike.
         */
        private var DEFAULT_TIMEOUT = 8

        /**
         * Builds a new, uncached RetrofitHelper on every read, so each caller gets a fresh client
         * that carries the current Token value.
         */
        val getService: APIService
            get() = RetrofitHelper(false).service
    }

    init {


        val interceptor = HttpLoggingInterceptor()
        //手动创建一个OkHttpClient并设置超时时间
        mOkHttpClient = OkHttpClient.Builder()
        mOkHttpClient
                .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(CommonInterceptor(MyApplication.instence.getString("Token")))
                .build()

        // setCache must change the builder before it is built below; later changes would not reach
        // retrofit.
        if (isCache) {
            mOkHttpClient = setCache(mOkHttpClient)
        }
        // Retrofit rejects a base URL whose path does not end in '/'.
        retrofit = Retrofit.Builder()
                .baseUrl(DXUrl)
                .client(mOkHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        contentService = retrofit.create(APIService::class.java)

    }

    /**
     * Keeps up to 50 MiB of responses under netWordCache in the external cache directory. It picks
     * cache rules for each request from the current connectivity.
     */
    fun setCache(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        //设置缓存路径
        val httpCacheDirectory = File(MyApplication.instence.externalCacheDir, "netWordCache")
        //设置缓存 50M
        val cache = Cache(httpCacheDirectory, 50 * 1024 * 1024)
        return builder
                .cache(cache)
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        var request: Request = chain.request()
                        // When offline, FORCE_CACHE answers only from the cache, and OkHttp
                        // returns 504 when nothing is stored.
                        if (!NetworkUtils.isNetworkConnected(MyApplication.instence)) {
                            request = request.newBuilder()
                                    .cacheControl(CacheControl.FORCE_CACHE)
                                    .build()
                        }
                        var response = chain.proceed(request)
                        // Connectivity is checked again after the call. Online responses get
                        // max-age 0; offline ones allow 604,800 seconds of staleness.
                        if (NetworkUtils.isNetworkConnected(MyApplication.instence)) {
                            val maxAge = 0 //有网络时，不缓存
                            response = response.newBuilder()
                                    .header("Cache-Control", "public, max-age=" + maxAge)
                                    .removeHeader("Pragma")
                                    .build()
                        } else {
                            val maxStale = 60 * 60 * 24 * 7 //没网络，缓存一星期
                            response = response.newBuilder()
                                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                    .removeHeader("Pragma")
                                    .build()
                        }
                        return response
                    }
                })
    }

    val service: APIService
        get() = contentService

}
