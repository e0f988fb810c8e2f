package cs

/** The verification the server started for the Aadhaar, by its step. */
data class DocumentDetails(val stepIdentifier: String)
