package cart

import scrip.Scrip2

/** A scrip of the SIP cart and its place there. */
data class ScripDetail(val scrip: Scrip2, val position: Int)
