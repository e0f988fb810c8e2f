package keyindicesmodel

import indices.IndianItem

/** The indices ticked in the sheet. */
data class TabState(val selected: Set<IndianItem>)
