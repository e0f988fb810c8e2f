package fundmodel

/** One fund's side of a peer comparison. */
class PeerComparisonModel(private val header: PeerHeader) {
    fun header(): PeerHeader = header
}
