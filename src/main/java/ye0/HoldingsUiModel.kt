package ye0

/** The demat holdings page's load: the equity holdings, or the fund holdings; the list not loaded is null and leaves its rows as they are. */
data class HoldingsUiModel(val equities: List<HoldingRow>?, val mutualFunds: List<HoldingItem>?)
