/*
 * Holds one user's profile header (identity, contact details, counters and a follow flag) as
 * mutable properties.
 */
package com.j176163009.gkv.mvp.model.entity

/**
 * Counters, age and birthday are Strings, so any arithmetic on them needs parsing first; only
 * isFollow is a Boolean.
 */
data class HomePageDataHeader(var userName:String,//用户名
                              var headUrl:String,//头像
                              var mobile:String,//手机号
                              var likeNum:String,//喜欢数量
                              var followNum:String,//关注数量
                              var fansNum:String,//粉丝数量
                              var signature:String,//个人签名
                              var birthday:String,//生日
                              var region:String,//地区
                              var age:String,//年龄
                              var background:String,//背景
                              var myVideoLikeNum:String,//视频被喜欢的数量
                              var releaseNum:String,//发布的数量
                              var isFollow:Boolean)//是否关注
