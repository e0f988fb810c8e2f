package products

/** One product the broker offers, shown as a tile; a tap opens its page [pageId]. */
data class ProductData(val title: String, val description: String, val pageId: String)
