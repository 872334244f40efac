/*
 * Adds String extension properties that reformat a numeric string through the default-locale
 * NumberFormat, with grouping off and a cap on fraction digits (6, 2 or 1). Any string
 * CommonUtils.isNumericzidai rejects comes back unchanged. The setters ignore their argument, so
 * in effect the properties are read-only. The functions below give Java callers plain static entry
 * points to the same getters, all in class StringUtilKt.
 */
@file:JvmName("StringUtilKt")

package com.j176163009.gkv.mvp.view.widget

import java.math.RoundingMode
import java.text.NumberFormat

/**
 * Minimum fraction digits stay 0, so trailing zeros drop: "7.50" gives "7.5". Under HALF_DOWN,
 * "1.23456789" gives "1.234568".
 */
var String.translatToNumber:String
    get()= if (CommonUtils.isNumericzidai(this)){//是数字
        val currencyFormat = NumberFormat.getNumberInstance()
        currencyFormat.isGroupingUsed = false
        currencyFormat.maximumFractionDigits = 6
        currencyFormat.roundingMode=RoundingMode.HALF_DOWN

        currencyFormat.format(this.toDouble())
    }else{
        this
    }

    set(value) {}

var String.translatToMoney:String
    get()= if (CommonUtils.isNumericzidai(this)){//是数字
        val currencyFormat = NumberFormat.getNumberInstance()
        currencyFormat.isGroupingUsed = false
        // No rounding mode is set here, so the NumberFormat default of HALF_EVEN applies.
        currencyFormat.maximumFractionDigits = 2
        currencyFormat.format(this.toDouble())
    }else{
        this
    }

    set(value) {}

var String.translatToOne:String
    get()= if (CommonUtils.isNumericzidai(this)){//是数字
        val currencyFormat = NumberFormat.getNumberInstance()
        currencyFormat.isGroupingUsed = false
        currencyFormat.maximumFractionDigits = 1
        currencyFormat.format(this.toDouble())
    }else{
        this
    }

    set(value) {}

/**
 * Removes only the space character; tabs and line breaks stay.
 */
var String.trimAll:String
    get() = this.replace(" ", "")

    set(value) {}

// The callers read the properties above as functions, in both forms: getTranslatToNumber(s) and
// s.getTranslatToNumber(). Each form keeps its own JVM name, apart from the property getters.

@JvmName("translatToNumberOf")
fun getTranslatToNumber(s: String): String = s.translatToNumber

@JvmName("translatToNumberFun")
fun String.getTranslatToNumber(): String = translatToNumber

@JvmName("translatToMoneyOf")
fun getTranslatToMoney(s: String): String = s.translatToMoney

@JvmName("translatToMoneyFun")
fun String.getTranslatToMoney(): String = translatToMoney

/**
 * translatToOne has only this parameter form; there is no receiver-style function for it.
 */
@JvmName("translatToOneOf")
fun getTranslatToOne(s: String): String = s.translatToOne

@JvmName("trimAllOf")
fun getTrimAll(s: String): String = s.trimAll

@JvmName("trimAllFun")
fun String.getTrimAll(): String = trimAll
