package coachmark

/** The options dashboard's walkthrough: its pages, and [pageFactory], which gives the page at a position (null past the last). */
class InstaPageCoachMark(val pages: List<CoachMarkPage>, val pageFactory: (Int) -> CoachMarkPage? = { pages.getOrNull(it) })
