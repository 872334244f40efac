/*
 * Holds one store's region names and ids: the record and store ids are Int, and the province, city
 * and district ids are strings.
 */
package com.j176163009.gkv.mvp.model.entity

data class NoSkipApiDtoList(

        var id: Int,//": 3022,
        var storeId: Int,//": 4042,
        var province: String,// : "广东省",
        var city: String,// : "深圳市",
        var district: String,// : "福田区",
        var cityId: String,// : "4819",
        var districtId: String,//: "4821",
        var provinceId: String   //: "4818",

)
