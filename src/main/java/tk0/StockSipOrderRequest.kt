package tk0

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One scrip's SIP in a cart order: monthly [quantity] shares from [startDate] to [endDate] (yyyy-MM-dd). */
@Parcelize
data class StockSipOrderRequest(
    val exchangeCode: Int,
    val scripCode: Int,
    val symbol: String,
    val quantity: Int,
    val startDate: String,
    val endDate: String,
) : Parcelable
