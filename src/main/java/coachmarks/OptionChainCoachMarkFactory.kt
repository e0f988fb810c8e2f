package coachmarks

/** The option chain's coach-mark steps: one, over the chain's rows, which swipe to trade. */
class OptionChainCoachMarkFactory {
    fun create() = listOf(PageDescriptor(0, "SWIPE A STRIKE TO BUY OR SELL ITS CALL OR PUT", 0))
}
