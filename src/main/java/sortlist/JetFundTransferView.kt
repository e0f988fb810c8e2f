package sortlist

import sortmodel.SortItem

/** The holdings sort page as its presenter sees it. */
interface JetFundTransferView {
    fun showSorts(sort: List<SortItem>)
}
