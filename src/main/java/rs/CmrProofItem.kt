package rs

/** A proof the CMR copy may be, and whether the lead chose it. */
class CmrProofItem(val key: String, val label: String, var selected: Boolean = false)
