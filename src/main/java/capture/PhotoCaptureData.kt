package capture

/** Where and when the lead took the live photo, and the liveness check it belongs to. */
data class PhotoCaptureData(
    val city: String,
    val state: String,
    val country: String,
    val timestamp: String,
    val latitude: String,
    val longitude: String,
    val transactionId: String,
    val locationEnabled: Boolean
)
