package notificationdata

/** A named set of notifications (by their ids) that gets its own tab. */
class NotificationGroup(private val title: String, private val ids: List<String>) {
    fun title() = title
    fun ids() = ids
}
