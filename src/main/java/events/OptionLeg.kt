package events

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One option leg of a strategy as the overview works it out: strike, premium paid or received, lots × lot size, buy or sell, call or put. */
@Parcelize
data class OptionLeg(
    val strike: Float,
    val premium: Float,
    val quantity: Int,
    val isBuy: Boolean,
    val isCall: Boolean
) : Parcelable {

    /** This leg's profit or loss at expiry when the underlying settles at [price]. */
    fun pnlAtExpiry(price: Float): Float {
        val intrinsic = if (isCall) maxOf(price - strike, 0f) else maxOf(strike - price, 0f)
        val perUnit = if (isBuy) intrinsic - premium else premium - intrinsic
        return perUnit * quantity
    }
}
