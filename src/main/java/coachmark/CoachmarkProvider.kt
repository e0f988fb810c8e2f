package coachmark

/** A screen that has coach marks. */
interface CoachmarkProvider {
    fun getCoachmarks(): CoachmarkManager
}
