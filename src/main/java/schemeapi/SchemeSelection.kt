package schemeapi

/** The plan a payment was prepared with, and the lead's income source the server has on record. */
class SchemeSelection(val schemeCode: String, val incomeSource: String)
