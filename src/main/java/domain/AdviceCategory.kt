package domain

/** A kind of call of an asset (cash, futures, options), with its sub-categories, if any. */
data class AdviceCategory(val name: String, val subCategories: List<AdviceSubCategory> = emptyList()) {

    override fun toString() = name

    companion object {
        /** No category chosen. */
        val NONE = AdviceCategory("")

        fun isNone(category: AdviceCategory) = category.name.isBlank()
    }
}
