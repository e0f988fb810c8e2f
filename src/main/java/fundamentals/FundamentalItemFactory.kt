package fundamentals

import scrips.FundamentalSection

object FundamentalItemFactory {
    /** The option-type picker's entries, in the order given. */
    fun toItems(sections: List<FundamentalSection>): List<FundamentalItem> = sections.map { FundamentalItem(it) }
}
