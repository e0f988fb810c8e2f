package mf0

import hf0.FundamentalRowItem

/** One row of a bond's facts: its label and value. */
class SchemeCard(item: Pair<Int, String>) : FundamentalRowItem(item.first) {
    init {
        value = item.second
    }
}
