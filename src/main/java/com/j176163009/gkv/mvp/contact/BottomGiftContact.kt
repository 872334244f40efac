/*
 * Contract for sending a video gift. The Presenter loads reward config and the user's income and
 * sends a reward. The PayPassDialog and pic given to video_reward come back in
 * video_reward_success, so the View can act on that same dialog and picture.
 */
package com.j176163009.gkv.mvp.contact

import com.j176163009.gkv.common.BasePresenter
import com.j176163009.gkv.common.BaseView
import com.j176163009.gkv.mvp.model.entity.GiftDatas
import com.j176163009.gkv.mvp.model.entity.MyDXTIncomeData
import com.lzj.pass.dialog.PayPassDialog
import okhttp3.RequestBody

interface BottomGiftContact {
    interface  Presenter : BasePresenter {
        fun get_video_reward_config(map: Map<String, String>)
        fun video_reward(route: RequestBody, dialog: PayPassDialog, pic: String)
        fun my_income(map: Map<String, String>)
    }
    interface  View : BaseView{
        fun set_video_reward_config(data: List<GiftDatas>)
        fun video_reward_success(dialog: PayPassDialog, pic: String)
        fun  set_my_income(data: MyDXTIncomeData)
    }
}
