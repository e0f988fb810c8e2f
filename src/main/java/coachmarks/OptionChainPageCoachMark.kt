package coachmarks

/** The option chain's coach marks: its [steps], and where on the screen each step draws (null while it cannot). */
class OptionChainPageCoachMark(
    private val stepProvider: (Int) -> CoachMarkStep?,
    private val steps: List<PageDescriptor>
) {
    fun getStepProvider() = stepProvider

    fun getSteps() = steps
}
