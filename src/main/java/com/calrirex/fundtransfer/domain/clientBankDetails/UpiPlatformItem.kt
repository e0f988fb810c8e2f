/*
 * Describes one UPI platform entry, including its package name, logo, visibility flag and order
 * sequence.
 */
package com.calrirex.fundtransfer.domain.clientBankDetails

import androidx.annotation.Keep

/**
 * Every property is nullable and defaults to null, so an entry can be built with any field
 * missing, and readers must handle absent values.
 */
@Keep
data class UpiPlatformItem(
    val Gateway: String? = null,
    val Paymode: String? = null,
    val Platform: String? = null,
    val PackageName: String? = null,
    val PlatformName: String? = null,
    val Show: Boolean? = null,
    val LogoPath: String? = null,
    val OrderSequence: Int? = null
)
