package explore

import products.ProductData

/** What the user does on the products list. */
sealed class ProductExploreEvent {
    /** A tap on [product], listed under the section titled [sectionTitle]. */
    data class ItemClickEvent(val product: ProductData, val sectionTitle: String) : ProductExploreEvent()
}
