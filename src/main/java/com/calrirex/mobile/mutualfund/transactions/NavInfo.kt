package com.calrirex.mobile.mutualfund.transactions

import android.os.Parcelable
import fund.TransactionType
import kotlinx.parcelize.Parcelize

/** The head of an order to confirm: its transaction, the scheme's NAV and its date, and the order's value as shown. */
@Parcelize
data class NavInfo(val typeIdentifier: TransactionType, val navValue: Double, val navDate: String, val transactionValue: String) : Parcelable
