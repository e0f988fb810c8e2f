package com.calrirex.jetrevamp.kraesign

/** The e-sign attempts: [code] "0" while some remain ([remaining] tells how many), any other code once none do. */
class OtpResult(val code: String, val remaining: String)
