package geo

/** Where the device's IP address is. */
class GeoResponse(val latitude: Double, val longitude: Double)
