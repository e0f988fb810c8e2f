package cr

/** A kind of bank proof in the proof sheet, and whether it is the chosen one. */
class ProofEntry(val id: String, val label: String, var selected: Boolean = false)
