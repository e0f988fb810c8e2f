package ef0

import scrip.Scrip2

/** A quote tab as the quote pager asks it: the scrip its pickers have selected, if any. */
interface QuoteCashListener {
    fun getSelectedScrip(): Scrip2?
}
