package rh0

/** A peer company the user can compare with; the picker shows its [name]. */
class PeerSymbol(val name: String, val tradeSymbol: String) {
    override fun toString() = name
}
