package notificationdata

/** The user's notifications with the groups they fall in. */
class NotificationsUiModel(private val groups: List<NotificationGroup>, private val items: List<NotificationItem>) {

    fun groups() = groups

    fun items() = items

    /** The ids that some group holds. */
    fun groupedIds(): Set<String> = groups.flatMap { it.ids() }.toSet()

    /** The notifications of the tab titled [title]: all of them, those in no group ("OTHERS") or a group's. */
    fun itemsOf(title: String): List<NotificationItem> = when (title) {
        ALL -> items
        OTHERS -> items.filter { it.id !in groupedIds() }
        else -> groups.filter { it.title() == title }.flatMap { it.ids() }.toSet().let { ids -> items.filter { it.id in ids } }
    }

    companion object {
        const val ALL = "ALL"
        const val OTHERS = "OTHERS"
    }
}
