/*
 * Holds one bank's account identity, display name, logo path, gateway defaults and enablement
 * flags as read-only fields. It also has three mutable flags for selection, downtime and high
 * failure, which default to false and may be left out at construction.
 */
package com.calrirex.ekycfundtransfer.domain.clientBankDetails

import androidx.annotation.Keep

@Keep
data class BanksItem(
    val bankName: String,
    val nBTPVFlag: String,
    val logoPath: String,
    val nBEnabled: Boolean,
    val defaultBank: Boolean,
    val emandateEnabled: Boolean,
    val bankCode: String,
    val bankDisplayName: String,
    val accountType: String,
    val defaultNBGateway: String,
    val accountNumber: String,
    val iFSC: String,
    val uPIEnabled: Boolean,
    val phonepeUpiEnabled: Boolean,
    val defaultUPIGateway: String,
    val upiMandateEnabled: Boolean,
    val cardMandateEnabled: Boolean,
    val uPITPVFlag: String,
    var isSelected:Boolean=false,
    var isDownTime:Boolean=false,
    var isHighFailure:Boolean=false
)
