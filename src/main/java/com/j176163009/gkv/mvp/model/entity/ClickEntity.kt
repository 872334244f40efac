/*
 * Wraps an order row, its goods and labels as a multi-item list entry; its view type comes from
 * the Int field Type.
 */
package com.j176163009.gkv.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Type (Int) and type (String) are separate fields differing only in case; isChoose is false
 * unless passed.
 */
class ClickEntity(var Type: Int,var itemData:UserOrderInfoListData,var data:List<UserOrderGoodsInfoList>,var labels:List<String>,
                 var type:String,var isChoose:Boolean=false) :MultiItemEntity{
    /**
     * The four constants 1 to 4 are the view-type values, and each getter just returns its
     * constant.
     */
    companion object {
        const val TOPAY=1
        const val TOSEND=2
        const val TORECEIVE=3
        const val TOCOMMEND=4

        fun getTOPAY():Int{
            return TOPAY
        }
        fun getTOSEND():Int{
            return TOSEND
        }

        fun getTORECEIVE():Int{
            return TORECEIVE
        }

        fun getTOCOMMEND():Int{
            return TOCOMMEND
        }
    }

    /**
     * Returns the Int field Type, not the String field type.
     */
    override fun getItemType(): Int {
        return Type
    }

}
