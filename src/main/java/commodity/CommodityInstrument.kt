package commodity

/** A kind of contract a markets table can be narrowed to: the name the server knows it by, and its label. */
data class CommodityInstrument(val name: String, val label: String)
