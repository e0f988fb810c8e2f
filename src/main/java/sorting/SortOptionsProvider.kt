package sorting

import sortmodel.SortSectionModel

/** The ways the advice baskets can be ordered, fresh (nothing chosen) on each call, and the order shown first. */
object SortOptionsProvider {

    const val MIN_AMOUNT = "Min Inv Amt"
    const val RETURNS = "Returns"
    const val NAME = "Name"

    /** The order the baskets first show in: the smallest minimum investment first. */
    val DEFAULT = SortSectionModel(MIN_AMOUNT, "Low - High")

    fun options(): List<SortOption> = listOf(
        SortOption(MIN_AMOUNT, "Low - High", "High - Low"),
        SortOption(RETURNS, "Low - High", "High - Low"),
        SortOption(NAME, "A - Z", "Z - A")
    )
}
