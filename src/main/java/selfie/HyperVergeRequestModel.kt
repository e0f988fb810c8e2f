package selfie

/** A face capture's result as sent to the server with the photo and where it was taken. */
data class HyperVergeRequestModel(
    val userId: String,
    val requestId: String,
    val requestType: String,
    val status: String,
    val image: String,
    val transactionId: String,
    val livenessScore: String,
    val live: String,
    val statusCode: String,
    val toBeReviewed: String,
    val latitude: String,
    val longitude: String
)
