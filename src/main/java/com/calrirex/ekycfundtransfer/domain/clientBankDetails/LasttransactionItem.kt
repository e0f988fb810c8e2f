/*
 * Read-only record of one earlier transaction: amount, pay mode, gateway, bank and account, plus
 * display text and a logo path.
 */
package com.calrirex.ekycfundtransfer.domain.clientBankDetails

import androidx.annotation.Keep

/**
 * Equality compares all eleven fields, amount included as a String.
 */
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
