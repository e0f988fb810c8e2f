package banner

/** A promotion shown among a page's rows; [code] names the product it sells. */
data class SellingBanner(val id: String, val title: String, val link: String, val code: String = "")
