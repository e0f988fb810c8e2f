package neft

/** What the NEFT/IMPS page is opened with: the client's bank as JSON and where the flow came from. */
data class NeftPayload(val bankJson: String, val source: String)
