package keyindicesmodel

import indices.IndianItem

/** The indices the user may choose from, in the server's order, and those chosen now. */
data class TabsData(val indian: List<IndianItem>, val selected: List<IndianItem>)
