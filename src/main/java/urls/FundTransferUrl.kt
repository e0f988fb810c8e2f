package urls

import javax.inject.Inject
import settings.AppSettings

/** The bank page a web pay-in is posted to, on the broker's server. */
class FundTransferUrl @Inject constructor(private val appSettings: AppSettings) {

    fun url(): String = appSettings.baseUrl().removeSuffix("/") + "/payin/bank"

    fun value(): String = url()
}
