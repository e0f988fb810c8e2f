package wr

/** A relation a nominee may have to the lead, as offered in the nominee sheet. */
class GenderItem(val title: String, val code: String, var selected: Boolean = false)
