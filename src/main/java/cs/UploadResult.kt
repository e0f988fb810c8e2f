package cs

/** The Aadhaar the server fetched: its file, and whether a PAN came with it. */
data class UploadResult(val fileName: String, val hasPan: Boolean)
