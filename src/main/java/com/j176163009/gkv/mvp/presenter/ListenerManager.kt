/*
 * Keeps one process-wide list of listeners and hands each broadcast string to every listener in
 * registration order. The list holds each listener until it is unregistered.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.model.callback.IListener

/**
 * Passes an app-wide notice (e.g. "loginSuccess") to every registered screen.
 */
class ListenerManager private constructor() {

    private val listeners = mutableListOf<IListener>()

    /**
     * A listener that is already registered is not added again, so it is told only once per
     * broadcast.
     */
    fun registerListtener(listener: IListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unRegisterListener(listener: IListener) {
        listeners.remove(listener)
    }

    fun sendBroadCast(str: String) {
        // A copy, so a listener may unregister while being told.
        for (listener in listeners.toList()) {
            listener.notifyAllActivity(str)
        }
    }

    companion object {
        private val instance = ListenerManager()

        @JvmStatic
        fun getInstance(): ListenerManager = instance
    }
}
