package coachmark

/** The screen that hosts a RevampCoachMarkDialogFragment: it gives the walkthrough's pictures. */
interface RevampCoachMarkCoordinator {
    fun getIconAdapter(): IconAdapter
}
