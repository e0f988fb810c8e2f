package common

/**
 * What a host passes to a KYC session's initialize: the environment, its logo and the colour
 * resource ids and font of the SDK's screens.
 */
class DigioConfig {
    @JvmField
    var environment: DigioEnvironment? = null
    var logo: String? = null
    var primaryColor: Int = 0
    var secondaryColor: Int = 0
    var fontFamily: String? = null

    fun getEnvironment(): DigioEnvironment? = environment

    fun setEnvironment(environment: DigioEnvironment?) {
        this.environment = environment
    }
}
