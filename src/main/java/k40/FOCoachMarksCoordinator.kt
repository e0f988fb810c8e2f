package k40

/** The screen behind the options coach marks: gives the walkthrough to show and hears when it ends. */
interface FOCoachMarksCoordinator {
    fun getPageCoachMark(): PageCoachMark

    fun endTutorial(pageCoachMark: PageCoachMark)
}
