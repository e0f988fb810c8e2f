/*
 * Holds two fixed step lists, one for guests and one for logged-in users. The caller picks a list
 * and pairs each text with the icon at the same position.
 */
package homehelper

/** The texts of the home's coach-mark walkthrough, one a step, in the order of the step icons. */
class CoachMarkSteps {

    /**
     * Ten texts, and each call builds a new list.
     */
    fun guestSteps(): List<String> = listOf(
        "Add funds and start investing",
        "Popular ways to invest",
        "Your portfolio at a glance",
        "Research ideas from our analysts",
        "",
        "Stock ideas for every horizon",
        "Investment advisory plans",
        "Free option strategies",
        "Market statistics",
        "Latest market news"
    )

    /**
     * Fourteen texts, in the same order as the logged-in step icons.
     */
    fun loggedInSteps(): List<String> = listOf(
        "Ideas picked for you",
        "Your funds",
        "The menu: every part of the app",
        "Edit the indices you follow",
        "Scroll for more sections",
        "Add funds",
        "Popular ways to invest",
        "Research ideas from our analysts",
        "Stock ideas for every horizon",
        "Learn and earn",
        "Investment advisory plans",
        "Mutual funds",
        "Guidance for your goals",
        "Latest market news"
    )
}
