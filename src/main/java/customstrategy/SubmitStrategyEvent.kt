package customstrategy

import strategy.CustomStrategyInput

/** The strategy built from the legs, to be ordered. */
data class SubmitStrategyEvent(val input: CustomStrategyInput)
