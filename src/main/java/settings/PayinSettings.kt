package settings

/**
 * The key the pay-in calls seal their session keys with: the broker's server holds the same one.
 * Points at the server stand-in's key; tests and the start command may point it elsewhere.
 */
object PayinSettings {

    @JvmStatic
    var encryptionKey: String = "payin-standin-k1"
}
