package commodity

/** A second-level tab of a markets screen: the name the server knows its table by, and its label. */
data class CommodityTab(val value: String, val label: String)
