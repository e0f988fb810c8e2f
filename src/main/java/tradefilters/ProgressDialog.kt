package tradefilters

/** The trades list's arguments: [finType] is the tab it opens on (0 open, 1 past trades). */
data class ProgressDialog(val finType: Int)
