package e60

/** How a trade's status is shown on its detail. */
enum class StatusKind(val label: String) {
    LiveOpen("Open"), PaperOpen("Paper trade open"), Pending("Pending"), Closed("Closed")
}
