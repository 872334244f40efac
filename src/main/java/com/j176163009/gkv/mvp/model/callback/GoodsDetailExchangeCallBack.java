/*
 * Declares a callback that hands back a chosen goods state together with its list position and the
 * request code.
 */
package com.j176163009.gkv.mvp.model.callback;

import com.j176163009.gkv.mvp.model.entity.GoodsChooseState;

public interface GoodsDetailExchangeCallBack {
    void onGoodsChangeCallBack(GoodsChooseState currentGoodsInfo, int position, int requestCode);
}
