/*
 * Parcelable wrapper for a list of Scrip2 values; each element is written through
 * ParcelableSerializer by the TypeParceler.
 */
package com.calrirex.mobile.insta_option_ui.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import parceler.ParcelableSerializer
import scrip.Scrip2 as Scrip

@Parcelize
@TypeParceler<Scrip, ParcelableSerializer>()
data class StockSipBulkOrderData(
    val scrips: List<Scrip>
) : Parcelable
