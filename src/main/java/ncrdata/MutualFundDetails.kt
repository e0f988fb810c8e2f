package ncrdata

/** A fund recommendation a notification carries: the scheme, its NAV and its one-year return. */
class MutualFundDetails(val schemeName: String, val nav: String?, val returns: String?)
