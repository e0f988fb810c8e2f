package la0

/** The filter sheet's chosen options; empty lists leave the schemes unfiltered. */
class FilterResult(
    val schemeTypes: List<SchemeTypeInput>,
    val fundTypes: List<FundTypeInput>,
    val fundCaps: List<FundCapInput>,
    val ratings: List<RatingBarInput>,
    val categories: List<SubjectOption>
) {
    /** Whether any option is chosen. */
    fun isEmpty() = listOf(schemeTypes, fundTypes, fundCaps, ratings, categories).all { it.isEmpty() }

    /** Whether [option] is among the chosen ones (by its value). */
    fun contains(option: SelectableOption) =
        listOf(schemeTypes, fundTypes, fundCaps, ratings, categories).any { list -> list.any { it.javaClass == option.javaClass && it.value == option.value } }

    /** The chosen options' values as the server's query takes them, each kind comma separated. */
    fun toQuery(): Map<String, String> {
        fun values(options: List<SelectableOption>) = options.joinToString(",") { it.value }
        return mapOf(
            "schemeType" to values(schemeTypes), "fundType" to values(fundTypes), "fundCap" to values(fundCaps),
            "rating" to values(ratings), "category" to values(categories)
        )
    }

    companion object {
        val NONE = FilterResult(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
    }
}
