package events

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the scenario page hands its greeks tab: the strategy's legs and the market they are priced
 * in: the underlying's price, the days left to expiry, the yearly volatility and the yearly
 * risk-free rate (both as fractions, 0.2 for 20%).
 */
@Parcelize
data class GreeksActionEvent(
    val legs: List<OptionLeg>,
    val spot: Float,
    val daysToExpiry: Int,
    val volatility: Float,
    val rate: Float
) : Parcelable
