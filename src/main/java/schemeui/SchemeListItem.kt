package schemeui

import payment.SchemeItem

/** A plan's place in the broker's plan rows: [key] names it, [selected] marks the chosen one. */
class SchemeListItem(val scheme: SchemeItem, val key: String, var selected: Boolean)
