package com.calrirex.mobile.placeordercoredata.placeorder

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.data.scrip.Scrip
import kotlinx.parcelize.Parcelize
import zy.ScripUtils

/**
 * Scrip input for placing an order: a [Scrip] reference plus enrichment fields
 * (margin flags, holdings, surveillance, …).
 *
 * @param scrip Instrument identity.
 * @param optionPlusConfig Option Plus configuration; only returned by [getActiveOptionPlusConfig]
 *   when the scrip is detected as an Option Plus instrument via [zy.ScripUtils.isOptionPlus].
 */
@Parcelize
data class PlaceOrderScrip(
    val scrip: Scrip,
    val marginPlus: Boolean,
    val valuePlusPercent: Float,
    val t2tScrip: Boolean,
    val physical: Boolean,
    val hasHoldings: Boolean = false,
    val hasOutstandingQty: Boolean = false,
    val hasBtstQty: Boolean = false,
    val hasMtf: Boolean = false,
    val description: String,
    val buyFoMargin: Float = 0f,
    val sellFoMargin: Float = 0f,
    val mtfQtyAvailable: Boolean = false,
    val optionPlusConfig: OptionPlusConfig? = null,
    val todayDeliveryQtyAvailable: Boolean = false,
    val isSurveillance: Boolean = false,
    val shortCode: String = "",
    val shortCodeDesc: String = "",
    val multiplierObtain: Int = 0
) : Parcelable {
    /**
     * Returns the config only when ScripUtils.isOptionPlus accepts the scrip. Otherwise it is null
     * even if optionPlusConfig is set, so reading the field directly can expose a config for a
     * non-Option-Plus scrip.
     */
    fun getActiveOptionPlusConfig(): OptionPlusConfig? =
        if (ScripUtils.isOptionPlus(scrip)) optionPlusConfig else null
}
