/*
 * Bundles the scheme identifiers, fund type and transaction type so they can be passed as a
 * Parcelable. Token and source default to empty strings.
 */
package com.calrirex.mobile.coreui.scheme

import android.os.Parcelable
import fund.FundType
import fund.TransactionType
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import parcelers.FundTypeParcelizer
import parcelers.TransactionTypeParcelizer

/**
 * FundType and TransactionType values are written and read through the given parcelers.
 */
@Parcelize
@TypeParceler<FundType, FundTypeParcelizer>()
@TypeParceler<TransactionType, TransactionTypeParcelizer>()
data class MFNavigationInfo(
    val schemeCode: String,
    val isin: String,
    val fundType: FundType,
    val token: String = "",
    val txnType: TransactionType,
    val source: String = ""
): Parcelable {
    companion object
}
