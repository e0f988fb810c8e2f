package selfie

/** How the server asks the face capture to check liveness, and the check's ids. */
data class LivenessConfig(
    val requestId: String,
    val requestType: String,
    val transactionId: String,
    val rejectFaceMask: String = "yes",
    val allowEyesClosed: String = "no",
    val allowMultipleFaces: String = "no",
    val rejectBlur: String = "yes"
)
