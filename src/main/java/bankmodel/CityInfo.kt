package bankmodel

/** A city the IFSC search can look in. */
class CityInfo(val name: String)
