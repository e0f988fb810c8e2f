package bankmodel

/** A branch the IFSC search found. */
class IfscSearchData(val ifscCode: String, val bankName: String, val branchName: String, val city: String)
