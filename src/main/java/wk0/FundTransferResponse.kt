/*
 * Names each request a broker's web page or its screen can make, so the presenter can handle each
 * kind on its own stream. FlagUrl keeps only the address, not the flag the bridge's flagUrl
 * receives.
 */
package wk0

/** What a web page (through its bridge) or the page's own screen asks for. */
sealed class FundTransferResponse {
    object Retry : FundTransferResponse()
    data class SubmitUrl(val url: String) : FundTransferResponse()
    data class FlagUrl(val url: String) : FundTransferResponse()
    object Edis : FundTransferResponse()
    object Close : FundTransferResponse()
    data class LoadPage(val request: PageRequest) : FundTransferResponse()
    data class OpenExternal(val url: String) : FundTransferResponse()
    data class OpenUrl(val url: String) : FundTransferResponse()
    data class PageSelected(val page: String) : FundTransferResponse()
    object Logout : FundTransferResponse()
    object Refresh : FundTransferResponse()
    data class DataReceived(val data: String) : FundTransferResponse()
}
