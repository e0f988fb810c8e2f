package products

/** The broker's answer to a section's product list: the products to show, or null for none. */
data class FragmentPotDetailBinding(val items: List<ProductData>?)
