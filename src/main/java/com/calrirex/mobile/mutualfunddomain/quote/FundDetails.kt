package com.calrirex.mobile.mutualfunddomain.quote

/** What an amount put in the fund over a tenure would have made, row by row. */
class FundDetails(val holdings: List<ExchangeItem>)
