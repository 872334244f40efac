/*
 * Decimal arithmetic on doubles through BigDecimal, with each result turned back into a double.
 */
package com.j176163009.gkv.mvp.view.widget

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Exact decimal arithmetic for amounts: each double is taken by its decimal text, so
 * add(0.1, 0.2) is 0.3.
 */
object Arith {

    private const val DEF_DIV_SCALE = 10

    fun add(v1: Double, v2: Double): Double = (dec(v1) + dec(v2)).toDouble()

    fun add1(v1: Double, v2: Double, v3: Double): Double = (dec(v1) + dec(v2) + dec(v3)).toDouble()

    fun sub(v1: Double, v2: Double): Double = (dec(v1) - dec(v2)).toDouble()

    fun mul(v1: Double, v2: Double): Double = (dec(v1) * dec(v2)).toDouble()

    /**
     * Default division keeps 10 decimals, so div(1.0, 3.0) is 0.3333333333. A zero divisor makes
     * BigDecimal.divide throw ArithmeticException instead of returning infinity.
     */
    fun div(v1: Double, v2: Double): Double = div(v1, v2, DEF_DIV_SCALE)

    /**
     * Rounded half up to scale decimals.
     */
    fun div(v1: Double, v2: Double, scale: Int): Double =
            dec(v1).divide(dec(v2), scale, RoundingMode.HALF_UP).toDouble()

    private fun dec(v: Double) = BigDecimal(v.toString())
}
