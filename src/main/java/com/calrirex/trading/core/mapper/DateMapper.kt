/*
 * Converts a Date back into seconds since local midnight on 1 January 1980, the same base that
 * SecondsFrom1980 uses.
 */
package com.calrirex.trading.core.mapper

import java.util.Calendar
import java.util.Date

internal fun Date.getExpiryInSeconds() =
    ((time / 1000) - (getMillisTill80() / 1000)).toInt()

fun getMillisTill80(): Long {
    val thatDay = Calendar.getInstance().apply {
        clear()
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.MONTH, 0)
        set(Calendar.YEAR, 1980)
    }
    return thatDay.timeInMillis
}
