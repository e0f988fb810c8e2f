/*
 * Turns a count of seconds since local midnight on 1 January 1980 into a Date and epoch
 * milliseconds, once, at construction. Equality and hashing use only the seconds. The companion's
 * shared formatters print either the full date and time or just the time of day.
 */
package com.calrirex.trading.core

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A point in time represented as [seconds] elapsed since 1 January 1980.
 */
data class SecondsFrom1980(@JvmField val seconds: Int) {
    companion object {
        internal val DateTimeFormat = SimpleDateFormat("MMM dd yyyy hh:mma", Locale.ENGLISH)

        internal val DF_TIME_HH = SimpleDateFormat("hh:mm a", Locale.ENGLISH)

        @JvmStatic
        fun asDateTimeString(seconds: Int) = DateTimeFormat.format(SecondsFrom1980(seconds).date)
    }

    /**
     * This is built in the default time zone, and clear() zeroes the time fields. So seconds =
     * 86400 gives a date that prints as Jan 02 1980 12:00AM.
     */
    @JvmField
    val date = Calendar
        .getInstance()
        .apply {
            clear()
            set(1980, 0, 1)
            add(Calendar.SECOND, seconds)
        }.time
    @JvmField
    val timeInMillis = date.time

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SecondsFrom1980

        return seconds == other.seconds
    }

    override fun hashCode(): Int {
        return seconds
    }

    override fun toString() = DateTimeFormat.format(date)
}
