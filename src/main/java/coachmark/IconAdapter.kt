package coachmark

import homehelper.CoachMarkIcon

/**
 * A coach-mark walkthrough of pictures: its steps ([items]), and the picture of each step by index
 * ([pageProvider]), null when that step's section is not on screen.
 */
class IconAdapter(private val pageProvider: (Int) -> CoachMarkIcon?, private val items: List<String>) {

    fun pageProvider(): (Int) -> CoachMarkIcon? = pageProvider

    fun items(): List<String> = items
}
