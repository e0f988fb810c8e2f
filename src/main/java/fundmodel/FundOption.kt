package fundmodel

/** A fund of the same category that the scheme can be compared with, shown by [name]. */
class FundOption(val isin: String, val schemeCode: String, val name: String) {
    override fun toString() = name
}
