package fundmodel

/**
 * A fund's figures that a peer comparison sets side by side: its NAV, its returns in percent over 1, 3 and
 * 5 years (null where its NAVs do not go back that far), its assets in crores and expense ratio (null when
 * not known) and its rating.
 */
class PeerHeader(
    val title: String,
    val isin: String,
    val nav: Double,
    val return1y: Double?,
    val return3y: Double?,
    val return5y: Double?,
    val aumCr: Double?,
    val expenseRatio: Double?,
    val rating: Int
)
