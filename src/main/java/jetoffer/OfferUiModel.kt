package jetoffer

/**
 * The offer shown to a new lead: add [amount] for the plan [code]. [showAmountSection] and
 * [skipVisible] while the lead has not funded yet; [showBanner] when there is an offer plan.
 */
data class OfferUiModel(
    val amount: Int,
    val code: String,
    val skipVisible: Boolean,
    val showAmountSection: Boolean,
    val showBanner: Boolean
)
