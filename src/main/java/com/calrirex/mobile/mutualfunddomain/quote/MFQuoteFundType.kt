package com.calrirex.mobile.mutualfunddomain.quote

import schemes.SchemeRequest

/** A scheme the quote page's scheme list offers, shown by [name]. */
class MFQuoteFundType(val name: String, val scheme: SchemeRequest) {
    override fun toString() = name
}
