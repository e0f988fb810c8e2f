package sortmodel

import androidx.annotation.StringRes

/**
 * A way to sort the holdings, by [id] (one of the ids below), in the order [code] (chosen when
 * [isSelected]) or [altCode] (chosen when [isDefault]).
 */
data class SortItem(
    val id: Int,
    @StringRes val title: Int,
    val code: String = DESCENDING,
    val altCode: String = ASCENDING,
    val isSelected: Boolean = false,
    val isDefault: Boolean = false
) {
    /** The order chosen, or null when neither is. */
    fun label(): String? = when {
        isSelected -> code
        isDefault -> altCode
        else -> null
    }

    companion object {
        const val DESCENDING = "desc"
        const val ASCENDING = "asc"

        const val CURRENT_VALUE = 1
        const val GAIN = 2
        const val DAY_CHANGE = 3
        const val NAME = 4
    }
}
