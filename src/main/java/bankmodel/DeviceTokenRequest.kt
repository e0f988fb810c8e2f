package bankmodel

/** The device token a bank's account search gave, with its last error. */
class DeviceTokenRequest(val deviceToken: String, val errorMessage: String)
