package orderconfirm

/** Where an order preview was opened from, as the analytics events name it. */
data class OrderConfirmData(
    val cleverTapScripName: String,
    val cleverTapSource: String,
    val cleverTapTabName: String,
    val cleverTapEntryType: String = ""
)
