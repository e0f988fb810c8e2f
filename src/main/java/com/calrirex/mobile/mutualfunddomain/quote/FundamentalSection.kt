package com.calrirex.mobile.mutualfunddomain.quote

import schemes.SchemeRequest

/**
 * A scheme's quote: its latest NAV (on [navDate]) and its change on the month before in percent, its
 * returns by tenure, and its performance for a default amount ([fundResponse], null when its NAV
 * history is too short).
 */
class FundamentalSection(
    val scheme: SchemeRequest,
    val schemeName: String,
    val category: String,
    val subCategory: String,
    val nav: Double,
    val navDate: String,
    val navChange: Double,
    val returns: List<ExchangeItem>,
    val rating: Int,
    val minSip: Double,
    val minLumpsum: Double,
    val amcCode: String?,
    val fundResponse: FundTransferResponse?
)
