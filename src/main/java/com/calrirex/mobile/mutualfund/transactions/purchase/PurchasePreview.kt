/*
 * Carries the details of a purchase order as one Parcelable value, so it can travel inside a
 * Bundle or Intent.
 */
package com.calrirex.mobile.mutualfund.transactions.purchase

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import parcelers.TransactionTypeParcelizer
import fund.TransactionType

@Parcelize
@TypeParceler<TransactionType?, TransactionTypeParcelizer>()
data class PurchasePreview(
    val amount: String,
    val arn: String,
    val rmCode: String,
    val subBrokerCode: String,
    val paymentMode: String,
    val orderType: String,
    val transactionType: TransactionType?,
    val txnId: Long,
    val folioNo: String,
    val euinNumber: String,
    val transactionMode: String,
    val isAMO: Boolean
) : Parcelable
