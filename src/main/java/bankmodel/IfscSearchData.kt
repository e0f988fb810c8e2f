package bankmodel

/** A branch the IFSC search found. */
class IfscSearchData(val ifscCode: String, val bankName: String, val branchName: String, val city: String) {
    /** The branch and city as one address line (empty when neither is known). */
    val address: String get() = listOf(branchName, city).filter { it.isNotEmpty() }.joinToString(", ")
}
