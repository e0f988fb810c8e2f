package c70

import v60.EquityTab

/** The equity screen's top tabs and the sub-tab key the page was opened on (empty for none). */
class EquityTabData(private val tabs: List<EquityTab>, private val selectedKey: String) {
    fun tabs() = tabs
    fun selectedKey() = selectedKey
}
