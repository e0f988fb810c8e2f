package reportmodels

/** A kind of holding the operational reports cover (Equity, Mutual Funds, ...). */
data class AssetType(val id: Int, val name: String) {

    /** How it reads in the drop-down list. */
    override fun toString() = name
}
