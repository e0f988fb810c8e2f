/*
 * Presents one news tab. It loads the tab's articles with the saved filter on start, on a refresh
 * and on a retry. The "My News" tab gets NewsModels and live prices, which are streamed for the
 * requests the view reports on screen. shown remembers the last loaded articles, so a tapped scrip
 * can be traced back to its story. detach cancels every subscription and every live-price request.
 */
package newsscreen

import android.os.Bundle
import androidx.core.os.bundleOf
import articles.NewsApi
import articles.NewsArticle
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.news.detail.NewsDetailsInput
import com.calrirex.mobile.news.detail.ScripData
import cs0.Broadcaster
import dz.BroadcastRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import newsitem.NewsModel
import newstabs.NewsTabs
import uistate.UiState
import user.UserManager
import vz.NewsFilterStore

/**
 * One news tab (the page's "NewsType" argument): asks for the tab's news with the saved filter,
 * again on a retry or a saved filter; "My News" comes with the live prices of the stories on
 * screen. A tap on a story about a company opens its page.
 */
class NewsPresenter @Inject constructor(
    private val view: NewsView,
    private val api: NewsApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
    private val broadcaster: Broadcaster,
    private val filters: NewsFilterStore,
    private val args: Bundle
) {
    /**
     * The tab's event and load subscriptions, all RxJava 3.
     */
    private val disposables = CompositeDisposable()
    /**
     * The live-price subscription, in RxJava 2 types to match the broadcaster's stream. It is kept
     * apart so each new request set can replace it without touching the tab's other subscriptions.
     */
    private val streamDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Read from the arguments on each use; an empty string when the argument is missing.
     */
    private val newsType: String get() = args.getString(ARG_NEWS_TYPE).orEmpty()
    /**
     * The last successful list, including stories with no scrip; openDetail searches it.
     */
    private var shown: List<NewsArticle> = emptyList()
    /**
     * The requests last sent to the broadcaster. They are diffed on the next stream call and
     * cancelled on detach.
     */
    private var requested: List<BroadcastRequest> = emptyList()
    /**
     * The current load's subscription, so a new load can drop it.
     */
    private var loading: Disposable? = null

    fun start() {
        view.setNewsType(newsType)
        // A refresh and a retry both reload the tab.
        Observable.merge(view.refreshes(), view.retryClicks()).subscribe { load() }.addTo(disposables)
        view.notificationClicks().subscribe { navigator.open(NOTIFICATION_PAGE, Bundle()) }.addTo(disposables)
        view.backClicks().subscribe { navigator.goBack() }.addTo(disposables)
        view.scripClick().subscribe { openDetail(it.scrip) }.addTo(disposables)
        view.broadcastRequests().subscribe { stream(it) }.addTo(disposables)
        // The first load runs only after every event stream is subscribed.
        load()
    }

    private fun load() {
        // remove also disposes the old load, so a slow earlier response cannot render after a
        // newer request.
        loading?.let { disposables.remove(it) }
        // The filter is read at each load, so a newly saved filter applies from the next load.
        val filter = filters.filter
        val myNews = newsType == NewsTabs.myNews().type
        // Errors become ErrorState values, so the stream never fails. LoadingState is emitted
        // first on every load.
        val states = api.news(newsType, filter.sentiment.code, filter.newsType.code, userManager.clientCode())
            .doOnNext { shown = it }
            .map<UiState<List<NewsArticle>>> { UiState.SuccessState(it) }
            .onErrorReturn { UiState.ErrorState(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .startWithItem(UiState.LoadingState)
        if (myNews) {
            // Stories without scripDetail are dropped. For example, 5 articles of which 2 have no
            // scrip give 3 NewsModels, while shown still holds all 5.
            loading = states.map { state -> state.mapData { articles -> articles.mapNotNull { a -> a.scripDetail?.let { NewsModel(a, it.scrip) } } } }
                .subscribe { view.renderNewsItems(it) }.addTo(disposables)
        } else {
            // Every tab other than "My News" renders the raw articles.
            loading = states.subscribe { view.renderArticles(it) }.addTo(disposables)
        }
    }

    /** Asks live prices for the stories now on screen, and drops those no longer there. */
    private fun stream(requests: List<BroadcastRequest>) {
        (requested - requests.toSet()).forEach { broadcaster.cancelRequest(it) }
        // Requests dropped from the list are cancelled first. For example, from {A,B} to {B,C}
        // cancels A, then sends B and C.
        requested = requests
        streamDisposables.clear()
        if (requests.isEmpty()) return
        val keys = requests.map { it.key }.toSet()
        // Only ticks for the requested keys pass. They are buffered for 300 ms and empty windows
        // are skipped, so the view gets at most one batch per window.
        streamDisposables.add(
            broadcaster.responses().filter { it.key in keys }
                .buffer(STREAM_BATCH_MILLIS, TimeUnit.MILLISECONDS)
                .filter { it.isNotEmpty() }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { view.onStreamingResponse(it) }
        )
        // The request is sent only after the subscription is in place.
        broadcaster.sendRequests(requests)
    }

    private fun openDetail(scrip: ScripData) {
        // The first shown story whose scrip is == the tapped one is opened; if none matches,
        // nothing opens.
        val article = shown.firstOrNull { it.scripDetail?.scrip == scrip } ?: return
        val input = NewsDetailsInput(
            article.id, article.title, article.description, Date(article.dateTime), article.category,
            scrip, article.scripDetail?.companyName
        )
        navigator.open(DETAIL_PAGE, bundleOf(ARG_DATA to input))
    }

    /**
     * Maps only success data; any state other than success or error becomes LoadingState.
     */
    private fun <T, R> UiState<T>.mapData(block: (T) -> R): UiState<R> = when (this) {
        is UiState.SuccessState -> UiState.SuccessState(block(data))
        is UiState.ErrorState -> UiState.ErrorState(error)
        else -> UiState.LoadingState
    }

    fun detach() {
        disposables.clear()
        streamDisposables.clear()
        // Every outstanding request is cancelled, and the list is emptied so a later stream call
        // cancels nothing twice.
        requested.forEach { broadcaster.cancelRequest(it) }
        requested = emptyList()
    }

    companion object {
        const val ARG_NEWS_TYPE = "NewsType"
        const val ARG_DATA = "data"
        const val DETAIL_PAGE = "news_details"
        const val NOTIFICATION_PAGE = "notification"
        /**
         * The length of the tick batching window.
         */
        private const val STREAM_BATCH_MILLIS = 300L
    }
}
