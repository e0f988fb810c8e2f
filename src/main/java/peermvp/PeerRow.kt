package peermvp

/** One figure of a peer comparison: what it is and its value as shown. */
class PeerRow(val label: String, val value: String)
