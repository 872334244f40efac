package com.j176163009.gkv.common

import androidx.appcompat.app.AppCompatActivity

/**
 * A BaseObserver bound to the activity that made the request.
 */
abstract class BaseActivityObserver<T>(activity: AppCompatActivity, showDialog: Boolean = true) :
        BaseObserver<T>(activity, showDialog)
