/*
 * Server reply wrapping the new-user activity data.
 */
package com.j176163009.gkv.mvp.model.entity

data class NewPeople(
    var ts: String,
    var errorCode: String,
    var errorMsg: String,
    var data: NewPeopleList
)
