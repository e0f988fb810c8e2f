package com.calrirex.trading.core

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * This class is used to parse Expiry date time i.e. seconds into a Date object. We do the expiryMap so that we don't create multiple Date objects if not required and it will work properly with == check in code.
 */
class ExpiryDate(@JvmField val seconds: Int) {

    @JvmField
    val date: Date

    private val expiryString: String

    init {
        // Seconds are counted from 1 Jan 1980.
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(1980, 0, 1)
        calendar.add(Calendar.SECOND, seconds)
        date = calendar.time
        expiryString = ExpiryDateFormat.format(date)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ExpiryDate::class.java) return false
        other as ExpiryDate
        return seconds == other.seconds
    }

    override fun hashCode(): Int {
        return seconds
    }

    override fun toString(): String {
        return expiryString
    }

    companion object {
        internal val ExpiryDateFormat: DateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
        internal val ExpiryMap: MutableMap<Int, ExpiryDate> = LinkedHashMap()

        @JvmStatic
        fun init(seconds: Int): ExpiryDate {
            var date = ExpiryMap[seconds]
            if (date == null) {
                date = ExpiryDate(seconds)
                ExpiryMap[seconds] = date
            }
            return date
        }
    }
}
