/*
 * Holds one pick site with its ids, region, address and phone.
 */
package com.j176163009.gkv.mvp.model.entity

data class PointData(var id: Int,
                     var storeId: Int,
                     var pickSiteName: String,
                     var provinceId: String,
                     var cityId: String,
                     var districtId: String,//地区id
                     var province: String,
                     var city: String,
                     var district: String,//区县
                     var address: String,//详细地址
                     var mobile: String)//电话
