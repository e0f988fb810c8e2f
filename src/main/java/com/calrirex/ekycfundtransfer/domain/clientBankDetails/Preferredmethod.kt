/*
 * Read-only record of a client's chosen pay mode, gateway, bank, account and segment.
 */
package com.calrirex.ekycfundtransfer.domain.clientBankDetails

import androidx.annotation.Keep

/**
 * Unlike LasttransactionItem, it has a segment and no amount or display fields.
 */
@Keep
data class Preferredmethod(
    val platform: String,
    val vPA: String,
    val gateway: String,
    val clientCode: String,
    val bankCode: String,
    val segment: String,
    val accountNumber: String,
    val paymode: String
)
