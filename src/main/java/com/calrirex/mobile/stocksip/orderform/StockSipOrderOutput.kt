/*
 * Bundles an order's symbol, description, scrip, quantity, amount and date range into one
 * Parcelable value; the scrip is written and read through ParcelableSerializer, as TypeParceler
 * declares.
 */
package com.calrirex.mobile.stocksip.orderform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import parceler.ParcelableSerializer
import scrip.Scrip2 as Scrip
import java.util.Date

@Parcelize
@TypeParceler<Scrip, ParcelableSerializer>()
data class StockSipOrderOutput(
    val symbol: String,
    val description: String,
    val info: Scrip,
    val quantity: Int,
    val amount: Double,
    val startDate: Date,
    val endDate: Date,
) : Parcelable
