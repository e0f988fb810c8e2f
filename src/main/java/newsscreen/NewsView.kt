package newsscreen

import articles.NewsArticle
import dz.BroadcastRequest
import io.reactivex.rxjava3.core.Observable
import newsitem.NewsModel
import streaming.CommodityResponse
import uistate.UiState

/** A news tab as its presenter sees it. */
interface NewsView {
    fun setNewsType(newsType: String)

    fun isFullScreen(): Boolean

    /** The live-price requests of the stories on screen. */
    fun broadcastRequests(): Observable<List<BroadcastRequest>>

    fun notificationClicks(): Observable<UiEvent.NotificationClick>

    fun refreshes(): Observable<UiEvent.Refresh>

    fun retryClicks(): Observable<UiEvent.Retry>

    fun backClicks(): Observable<UiEvent.Back>

    fun scripClick(): Observable<UiEvent.ScripClick>

    /** The stories on the user's own scrips, with live prices. */
    fun renderNewsItems(uiModel: UiState<List<NewsModel>>)

    fun renderArticles(uiModel: UiState<List<NewsArticle>>)

    fun onStreamingResponse(streamingResponse: List<CommodityResponse>)
}
