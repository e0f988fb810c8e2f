package mfmodel

/** A scheme's terms: the least first investment, the lock-in period and the exit load. */
class SchemeTerms(val minInvestment: String, val lockingPeriod: String, val exitLoad: String)
