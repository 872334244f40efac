// Stand-in for paylib's OnRequestListener (com.sdwfqin.paylib.interfaces), which no registry
// serves: the outcome of an Alipay or WeChat payment.
package com.sdwfqin.paylib.interfaces;

public interface OnRequestListener {
    void onSuccess(String result);

    void onError(String message);
}
