package selectionitems

import com.xwray.groupie.Item
import indices.IndianItem
import io.reactivex.Observer

/** A sector index row of the edit-markets sheet, with its tick. */
class SectorSelection(index: IndianItem, selected: Boolean, selections: Observer<Item<*>>) : SelectionRow(index, selected, selections)
