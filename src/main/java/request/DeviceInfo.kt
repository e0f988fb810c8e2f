package request

/** The device a payment is asked from. */
data class DeviceInfo(
    val connection: String,
    val deviceId: String,
    val details: String,
    val ip: String,
    val location: String
)
