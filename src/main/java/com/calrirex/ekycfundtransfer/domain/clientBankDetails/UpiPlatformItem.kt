/*
 * Carries one UPI platform entry as a data class whose eight properties are all nullable, default
 * to null and are exposed as plain Java fields through @JvmField.
 */
package com.calrirex.ekycfundtransfer.domain.clientBankDetails

import androidx.annotation.Keep

@Keep
data class UpiPlatformItem(
    @JvmField val Gateway: String? = null,
    @JvmField val Paymode: String? = null,
    @JvmField val Platform: String? = null,
    @JvmField val PackageName: String? = null,
    @JvmField val PlatformName: String? = null,
    @JvmField val Show: Boolean? = null,
    @JvmField val LogoPath: String? = null,
    @JvmField val OrderSequence: Int? = null
)
