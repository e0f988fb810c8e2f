package banner

/** A promotion shown among a page's rows. */
data class SellingBanner(val id: String, val title: String, val link: String)
