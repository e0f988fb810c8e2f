package keyindicesmodel

import indices.IndianItem

/** Every index the sheet lists, in its order. */
data class TabContent(val items: List<IndianItem>)
