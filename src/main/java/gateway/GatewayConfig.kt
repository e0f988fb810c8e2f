package gateway

/** Banks whose gateway fails often or is down just now. */
data class GatewayConfig(val highFailureBanks: List<GatewayBank>, val downtimeBanks: List<GatewayBank>) {

    val highFailure: List<GatewayBank> get() = highFailureBanks

    val downTime: List<GatewayBank> get() = downtimeBanks
}
