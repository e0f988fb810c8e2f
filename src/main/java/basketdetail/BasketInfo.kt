package basketdetail

/** A curated basket: its id, its name and what one unit of it costs now. */
data class BasketInfo(val id: Int, val name: String, val value: Float)
