package selectionitems

import com.xwray.groupie.Item
import indices.IndianItem
import io.reactivex.Observer

/** A global index row of the edit-markets sheet, with its tick. */
class SymbolSelection(index: IndianItem, selected: Boolean, selections: Observer<Item<*>>) : SelectionRow(index, selected, selections)
