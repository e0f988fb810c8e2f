package coachmarks

/** The page that shows the option chain's coach marks and tells them where to draw. */
interface OptionChainCoachMarkCoordinator {
    fun getOptionChainPageCoachMark(): OptionChainPageCoachMark
}
