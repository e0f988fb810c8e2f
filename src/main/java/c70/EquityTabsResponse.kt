package c70

/** The equity screen's top tabs, by key, in the server's order. */
class EquityTabsResponse(val tabs: List<String>)
