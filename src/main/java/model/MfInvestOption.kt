package model

/** A way to start investing from the dashboard ([type] "SIP" or "LUMPSUM") and the page that takes it. */
class MfInvestOption(val type: String, val title: String, val pageId: String)
