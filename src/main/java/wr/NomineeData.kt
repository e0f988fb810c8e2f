package wr

/** A nominee: name, relation code, date of birth (dd/MM/yyyy) and share of the holdings in percent. */
data class NomineeData(val name: String, val relation: String, val dob: String, val share: Int)
