/*
 * Holds a slot's start hour, start and end dates, countdown text and an integer state.
 */
package com.j176163009.gkv.mvp.model.entity

data class SpikeTime(
        var startHours: String,
        var startDate: String,
        var endDate: String,
        var countDownTime: String,
        var state: Int
)
