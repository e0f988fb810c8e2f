package gateway

/** A bank on a gateway. */
data class GatewayBank(val gateway: String, val bankCode: String)
