/*
 * Declares the two outcomes of an image compression: the output file path or a failure message.
 */
package com.j176163009.gkv.mvp.model.callback;

public interface ImageCompressCallBack {
    // 压缩成功
    void onSucceed(String filepath);

    // 压缩失败
    void onFailure(String msg);
}
