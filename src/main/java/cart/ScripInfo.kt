package cart

import scrip.Scrip2

/** A stock SIP list row's scrip and whether it is in the SIP cart. */
data class ScripInfo(val scrip: Scrip2, val isSelected: Boolean)
