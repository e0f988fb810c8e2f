package la0

/** The search's filter choices: the return periods shown on the search page, and the sheet's options. */
class FilterUiModel(
    val options: List<SelectableOption>,
    val schemeTypes: List<SchemeTypeInput>,
    val fundTypes: List<FundTypeInput>,
    val fundCaps: List<FundCapInput>,
    val ratings: List<RatingBarInput>,
    val categories: List<SubjectOption>
)
