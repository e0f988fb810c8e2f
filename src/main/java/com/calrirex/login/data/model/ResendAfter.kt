/*
 * Parcelable wrapper for a seconds count, compared, hashed and printed by that count alone.
 */
package com.calrirex.login.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ResendAfter(
    val seconds: Int
) : Parcelable {

    /**
     * Only -1 counts as unset; 0 and other negative values do not.
     */
    fun isUnset(): Boolean = seconds == -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ResendAfter
        return seconds == other.seconds
    }

    override fun hashCode(): Int = seconds

    override fun toString(): String = seconds.toString()
}
