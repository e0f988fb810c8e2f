/*
 * Holds one earlier transfer's details as plain non-null strings: the amount, client, bank,
 * account and payment-mode codes, plus display text and a logo path.
 */
package com.calrirex.fundtransfer.domain.clientBankDetails

import androidx.annotation.Keep

@Keep
data class LasttransactionItem(
    val platform: String,
    val vPA: String,
    val gateway: String,
    val amount: String,
    val clientCode: String,
    val bankCode: String,
    val accountNumber: String,
    val paymode: String,
    val logoPath: String,
    val paymodeDisplay: String,
    val bankDisplayName: String
)
