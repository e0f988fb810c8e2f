package vpa

/** The pay-in token the client's calls carry. */
data class VpaDetails(val token: String)
