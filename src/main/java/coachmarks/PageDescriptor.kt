package coachmarks

/**
 * One step of a coach-mark walkthrough: its [title], and the two indices the screen is told when
 * the step is reached (the step's index and the list position of the section it points at).
 */
data class PageDescriptor(val startIndex: Int, val title: String, val endIndex: Int)
