package pinkassistui

import pinkassistdata.PinkAssistTopic

/** What the user does on the help page. */
sealed class PinkAssistEvent {
    /** The user tapped [topic]. */
    data class Selected(val topic: PinkAssistTopic) : PinkAssistEvent()
}
