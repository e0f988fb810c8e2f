package nh0

/** A mutual fund scheme holding the company's shares: how many, and the share of the scheme's assets (per cent). */
class MFHoldingData(val schemeName: String, val shares: Long, val percentOfAssets: Double)
