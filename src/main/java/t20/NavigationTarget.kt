package t20

/** A page a home screen opens, by the page id the page host knows it by. */
enum class NavigationTarget(val pageId: String) {
    Notification("Notification"),
    FundTransfer("FUNDTRANSFER"),
    Profile("my_profile"),
    /** A user who may not add funds logs in first. */
    FundTransferLogin("LoginBase")
}
