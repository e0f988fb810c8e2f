package t20

/** A page a home screen opens, by the page id the page host knows it by. */
enum class NavigationTarget(val pageId: String) {
    Notification("Notification"),
    FundTransfer("FUNDTRANSFER")
}
