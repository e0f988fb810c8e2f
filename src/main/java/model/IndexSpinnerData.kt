package model

/** An underlying the free option pots can be narrowed to, or "All"; the spinner shows [value]. */
data class IndexSpinnerData(val value: String) {
    override fun toString() = value
}
