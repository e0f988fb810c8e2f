package com.calrirex.fundtransfer.domain.clientBankDetails

import androidx.annotation.Keep

/** One of the client's bank accounts, how it can pay in, and whether it is picked, down or failing often. */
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
    var isSelected: Boolean = false,
    var isDownTime: Boolean = false,
    var isHighFailure: Boolean = false
)
