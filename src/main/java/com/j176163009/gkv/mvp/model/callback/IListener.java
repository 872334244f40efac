/*
 * Declares a single callback that broadcasts a notification key to its listener.
 */
package com.j176163009.gkv.mvp.model.callback;

public interface IListener {
    void notifyAllActivity(String notifyKey);
}
