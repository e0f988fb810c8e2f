package nw

/** A theme scanner as a tab of the scanner page: [categoryName] is its title, [category] the asset class it screens. */
data class ScannerItem(val id: Int, val categoryName: String, val scannerId: String, val category: String)
