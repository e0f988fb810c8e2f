package com.calrirex.mobile.mutualfunddomain

/** The server's answer to a request that only reports what it did. */
class MfMessage(val message: String)
