package coachmark

/** The screen behind the options walkthrough dialog: gives the walkthrough it shows. */
interface InstaCoachMarkCoordinator {
    fun getPageCoachMark(): InstaPageCoachMark
}
