/*
 * Holds a login result: a numeric code, a message, and a nested record with a token and an auth
 * flag.
 */
package com.j176163009.gkv.mvp.model.entity

data class LoginData(var code: Int,
                     var msg: String,
                     var data: UserData) {
    data class UserData(var token: String, var auth: Boolean)
}
