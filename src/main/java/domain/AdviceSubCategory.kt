package domain

/** A kind of call inside a category (for cash calls: intraday, short term, long term). */
data class AdviceSubCategory(val name: String) {

    override fun toString() = name

    companion object {
        /** No sub-category chosen. */
        val NONE = AdviceSubCategory("")

        fun isNone(subCategory: AdviceSubCategory) = subCategory.name.isBlank()
    }
}
