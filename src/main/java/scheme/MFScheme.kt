package scheme

import schemeoption.SchemeOptions

/** A scheme as the quote's details show it: its codes, type, plan and the options it is offered in. */
data class MFScheme(
    val isin: String,
    val schemeCode: String,
    val schemeType: String,
    val options: SchemeOptions,
    val schemeName: String,
    val planName: String,
    val isDirectPlan: Boolean
)
