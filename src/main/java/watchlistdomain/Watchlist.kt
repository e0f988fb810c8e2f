package watchlistdomain

/**
 * One of the customer's watchlists (at most five): [isEditable] is false for the demat holdings
 * and the index lists, which the customer can't change; [indexId] names the index list it follows.
 */
data class Watchlist(
    val id: Int,
    val name: String,
    val isDefault: Boolean,
    val isEditable: Boolean,
    val isIndex: Boolean,
    val scripCount: Int,
    val position: Int,
    val indexId: Int?
)
