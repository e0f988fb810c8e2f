package panapi

/** The server's check of a typed PAN: an error, an alert (statusCode "1"), or the holder's name and Aadhaar seeding. */
class ExchangeItem(
    val hasError: Boolean,
    val errorMessage: String,
    val statusCode: String,
    val alertMessage: String?,
    val alertRemarks: String?,
    val isAadhaarSeeded: Boolean,
    val panNumber: String,
    val fullName: String,
    val displayName: String,
    val seedingUrl: String
)
