package com.calrirex.mobile.mutualfund.transactions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a switch, STP or SWP form hands its preview: the value and units that leave the holding, and the scheme they go to (empty for an SWP). */
@Parcelize
data class TransferOutput(val amount: String, val units: String, val targetSchemeName: String) : Parcelable
