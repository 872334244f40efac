/*
 * Shows the splash layout for one second, then opens MainActivity and closes itself.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.startActivity

class SplashActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        toMainActivity()
    }

    private fun toMainActivity() {
        //运行指定的任务在一定的时间后已经过去。
        Observable.timer(1,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        // Forwards the incoming minJumpType extra, or an empty string when it is
                        // absent; finish removes the splash so that Back does not return to it.
                        startActivity<MainActivity>("minJumpType" to (intent.getStringExtra("minJumpType")?:""))
                        finish()
                    }
                })
    }

}
