package geo

/** Where the lead is when asking for a live photo check: the place found for the last location fix, and the device's IP address. */
data class LocationInfo(val city: String, val state: String, val country: String, val ipAddress: String)
