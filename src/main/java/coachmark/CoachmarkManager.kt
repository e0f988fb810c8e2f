package coachmark

/** Finds the coach mark for a scroll position of the screen, shown as [config] says. */
class CoachmarkManager(
    private val detectCallback: (Int) -> Coachmark?,
    val config: CoachmarkConfigBuilder.Config
) {
    fun coachmarkAt(scroll: Int): Coachmark? = detectCallback(scroll)
}
