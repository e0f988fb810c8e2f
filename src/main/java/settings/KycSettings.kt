package settings

/**
 * Where the KYC gateway and API, the UIDAI offline-KYC page, the e-sign service and the DigiLocker
 * backend are. All of them are served by the server stand-in (stubs/server); tests and the start
 * command point them at its address with [pointAt].
 */
object KycSettings {
    @JvmStatic
    var baseUrl: String = "http://127.0.0.1:8411"
        private set

    @JvmStatic
    fun pointAt(url: String) {
        baseUrl = url.removeSuffix("/")
    }

    @JvmStatic
    fun kycGatewayUrl(production: Boolean): String = "$baseUrl/kyc/gateway/" + if (production) "production" else "sandbox"

    @JvmStatic
    fun kycApiUrl(production: Boolean): String = "$baseUrl/kyc/api/" + if (production) "production" else "sandbox"

    @JvmStatic
    val uidaiOfflineKycUrl: String get() = "$baseUrl/uidai/offline-kyc"

    @JvmStatic
    val uidaiCaptchaUrl: String get() = "$baseUrl/uidai/captcha"

    @JvmStatic
    val uidaiVidGenerationUrl: String get() = "$baseUrl/uidai/vid-generation"

    @JvmStatic
    fun esignUrl(production: Boolean): String = "$baseUrl/esign/" + if (production) "production" else "sandbox"

    @JvmStatic
    val digilockerUrl: String get() = "$baseUrl/digilocker/"
}
