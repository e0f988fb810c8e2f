package bankmodel

/** The device's network address for a bank's account search. */
class WifiRequest(val yppReferenceNumber: String, val deviceToken: String, val ipAddress: String)
