/*
 * Records a client's preferred payment route: platform, vPA, gateway, bank, segment, account and
 * paymode, all as required non-null strings.
 */
package com.calrirex.fundtransfer.domain.clientBankDetails

import androidx.annotation.Keep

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
