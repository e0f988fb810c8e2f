package potdata

/** The underlyings that have ready-made pots, in the server's order. */
data class FreeOptionData(val list: List<PotCategory>)
