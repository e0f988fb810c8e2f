package com.calrirex.mobile.mutualfunddomain.quote

/** A span the NAV chart can show, by its code (e.g. "1Y") and shown by [name]. */
class MFChartTenure(val code: String, val name: String) {
    override fun toString() = name
}
