package com.calrirex.mobile.mutualfunddomain.quote

/** One row of a fund's performance or returns: what it is and its value as the server words it. */
class ExchangeItem(val label: String, val value: String)
