package notificationdata

/** One notification sent to the user: its heading, category, text, when it was sent and an app link it may carry. */
data class NotificationItem(
    val id: String, val title: String, val category: String, val body: String, val createdDate: Long, val link: String? = null
)
