package fundamentals

import scrips.FundamentalSection

/** One entry of the option-type picker. */
data class FundamentalItem(val section: FundamentalSection) {
    override fun toString(): String = if (section == FundamentalSection.CALL) "CE" else "PE"
}
