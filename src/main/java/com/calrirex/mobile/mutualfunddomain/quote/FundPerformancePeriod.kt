package com.calrirex.mobile.mutualfunddomain.quote

/** A tenure the fund's performance can be told over, e.g. code "3Y", shown as [name]. */
class FundPerformancePeriod(val code: String, val name: String) {
    override fun toString() = name
}
