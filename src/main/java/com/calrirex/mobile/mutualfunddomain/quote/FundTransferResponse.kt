package com.calrirex.mobile.mutualfunddomain.quote

/** The fund's performance for the default [amount] over [defaultTenure], and the [tenures] it can be told over. */
class FundTransferResponse(
    val amount: Double,
    val tenures: List<FundPerformancePeriod>,
    val defaultTenure: String,
    val detail: FundDetails
)
