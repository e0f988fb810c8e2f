/*
 * Connects a broker's web page, its bridge and its presenter. The bridge calls the on… methods.
 * The presenter subscribes to the observe… streams, each typed by one FundTransferResponse case,
 * and answers through render. The presenter calls onRestore last, after all its subscriptions
 * exist.
 */
package wk0

import android.os.Bundle
import io.reactivex.Observable
import uistate.UiState

/** The broker's web page screen as its presenter and its page's bridge see it. */
interface JetFundTransferView {
    fun isExternalPage(): Boolean
    fun loadPage(data: PageData)
    /**
     * Receives the UiState of a server page load. It also receives a success state the presenter
     * builds at once from an address the page submitted, flagged or opened.
     */
    fun render(uiModel: UiState<PageData>)
    /** Asks the screen to name its page again from its arguments. */
    fun onRestore(args: Bundle)

    /**
     * The presenter loads each request from this stream and keeps it as the one that a retry or
     * refresh repeats.
     */
    fun observeLoadPage(): Observable<FundTransferResponse.LoadPage>
    fun observeRetry(): Observable<FundTransferResponse.Retry>
    fun observeRefresh(): Observable<FundTransferResponse.Refresh>
    fun observeSubmitUrl(): Observable<FundTransferResponse.SubmitUrl>
    fun observeFlagUrl(): Observable<FundTransferResponse.FlagUrl>
    fun observeEdis(): Observable<FundTransferResponse.Edis>
    fun observeClose(): Observable<FundTransferResponse.Close>
    fun observeOpenExternal(): Observable<FundTransferResponse.OpenExternal>
    fun observeOpenUrl(): Observable<FundTransferResponse.OpenUrl>
    fun observePageSelected(): Observable<FundTransferResponse.PageSelected>
    fun observeLogout(): Observable<FundTransferResponse.Logout>
    fun observeDataReceived(): Observable<FundTransferResponse.DataReceived>

    fun onRetry()
    fun onRefresh()
    fun onSubmitUrl(url: String)
    /**
     * Values on observeFlagUrl hold only an address, so the flag does not reach the presenter
     * through that stream.
     */
    fun onFlagUrl(flag: String, url: String)
    fun onClose()
    fun onOpenExternal(url: String)
    fun onPageSelected(page: String)
    fun onLogout()
    fun onDataReceived(data: String)
}
