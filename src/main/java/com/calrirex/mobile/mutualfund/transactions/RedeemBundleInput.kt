package com.calrirex.mobile.mutualfund.transactions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A redemption the form filled in: the RM's codes, the folio, the units and their value, whether all units go, and the units free. */
@Parcelize
data class RedeemBundleInput(
    val arn: String,
    val rmCode: String,
    val subBrokerCode: String,
    val euinNumber: String,
    val folioNo: String,
    val units: Double,
    val amount: Double,
    val redeemAll: Boolean,
    val availableUnits: Double
) : Parcelable
