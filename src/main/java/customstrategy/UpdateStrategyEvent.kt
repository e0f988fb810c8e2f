package customstrategy

import strategy.CustomStrategyInput

/** The strategy built from the legs, to be worked out again. */
data class UpdateStrategyEvent(val input: CustomStrategyInput)
