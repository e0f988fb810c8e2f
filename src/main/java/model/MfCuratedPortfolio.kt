package model

/** A pre-packaged mutual-fund portfolio for one risk profile, with its past year's return. */
class MfCuratedPortfolio(val id: String, val name: String, val risk: String, val return1y: Double)
