package sections

import com.calrirex.mobile.R
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import errors.AppError
import errors.ErrorMapper
import io.reactivex.subjects.PublishSubject
import analytics.AnalyticsEvents
import androidx.fragment.app.Fragment
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.Subject
import sectionevent.SectionEvent
import model.RenderableModel
import selection.SelectionAdapter

/**
 * A list's rows, for a Groupie adapter. While it has none, one row says why: loading, failed (with
 * a retry button that calls [onRetry]) or nothing to show, once the page has reported a load.
 */
class ListSection(onRetry: () -> Unit) : Section() {

    /** A section whose retry is told on the page's section events (see [bindEvents]); [disposables] holds its subscription to them. */
    constructor(disposables: CompositeDisposable) : this({}) {
        this.disposables = disposables
    }

    private var disposables: CompositeDisposable? = null

    /** A section of [page] whose retry shows the page afresh (its view is made again, so it loads again). */
    constructor(page: Fragment) : this({ page.parentFragmentManager.beginTransaction().detach(page).attach(page).commit() })

    fun clearItems() = clear()

    fun addItems(items: Collection<Group>) = addAll(items)

    fun isEmpty() = !hasItems()

    private var events: Observer<AnalyticsEvents>? = null

    private var sectionEvents: Subject<SectionEvent>? = null

    private val messageRow = ListMessageItem {
        onRetry()
        events?.onNext(AnalyticsEvents.ScreenLoaded)
        sectionEvents?.onNext(SectionEvent.Retry)
    }

    /** The page's section events: a retry is told there, and a load shows the loading row while the list is empty. */
    fun bindEvents(events: Subject<SectionEvent>) {
        sectionEvents = events
        events.filter { it == SectionEvent.Load }.subscribe { if (!hasItems()) setLoading(true) }.let { disposables?.add(it) }
    }

    /** Says the list is loading, or stops saying so. */
    fun setState(loading: Boolean) = setLoading(loading)

    /** Whether a back press may leave the page: no row is open (selected). */
    fun canGoBack() = (0 until getItemCount()).map { getItem(it) }.filterIsInstance<SelectionAdapter.Item>().none { it.isSelected() }

    /** The screen's events: a retry, which loads the screen again, is reported there. */
    fun bindEvents(events: Observer<AnalyticsEvents>) {
        this.events = events
    }

    /** The message row stands in for the rows once the page reports a load or a failure. */
    private fun showMessageRow(failed: Boolean, message: (android.content.Context) -> String) {
        this.failed = failed
        setPlaceholder(messageRow)
        messageRow.show(failed, message)
    }

    fun hasItems() = groups.isNotEmpty()

    fun setItems(items: Collection<Group>) = update(items)

    private var loading = false

    fun setLoading(loading: Boolean) = showMessageRow(false) {
        it.getString(if (loading) R.string.list_loading else R.string.list_empty)
    }.also { this.loading = loading }

    fun isLoading() = loading

    private var failed = false

    /** Whether the message row tells of a failure. */
    fun isShowingError() = failed

    /** Empties the list, its message row too, before the page fills it again. */
    fun clearState() {
        loading = false
        failed = false
        removePlaceholder()
        clear()
    }

    /** Shows [model]'s message while the list has no rows. */
    fun showEmpty(model: RenderableModel) = showMessageRow(false) { model.text(it) }

    /** [empty], a row of the page's own, stands in for the rows while there are none. */
    fun showEmpty(empty: Group) = setPlaceholder(empty)

    /** A row after the list's rows, e.g. a banner. */
    fun setBanner(banner: Group) = setFooter(banner)

    fun removeBanner() = removeFooter()

    /** Drops the rows and shows what went wrong. */
    fun showError(error: Throwable) {
        clear()
        val appError = ErrorMapper.toAppError(error)
        showMessageRow(true) { appError.getMessage(it) }
    }

    /** Drops the rows and shows [error], as the page's presenter told it. */
    fun showError(error: AppError) {
        clear()
        showMessageRow(true) { error.getMessage(it) }
    }

    /** Shows what went wrong with the screen's failure [code] after it, so a report can name where. */
    fun showError(error: Throwable, code: Int) {
        clear()
        val appError = ErrorMapper.toAppError(error)
        showMessageRow(true) { "${appError.getMessage(it)} ($code)" }
    }

    /** A pull to refresh shows its own progress: the message row stops saying the list is loading. */
    fun refreshed() = setLoading(false)

    /** Shows or stops the loading message; a list that has rows keeps them. */
    fun showLoading(loading: Boolean) {
        if (!hasItems() && (loading || (this.loading && !failed))) setLoading(loading) else this.loading = loading
    }

    /** Drops the rows and the message row. */
    fun clearAll() = clearState()

    /** Shows [items] in place of the rows shown before. */
    fun replaceItems(items: List<Group>) {
        removePlaceholder()
        update(items)
    }

    /** Drops the rows and shows [message]. */
    fun showMessage(message: RenderableModel) {
        clear()
        showEmpty(message)
    }

    /** Whether the list shows no rows (the property form some pages read; [isEmpty] is the call form). */
    @get:JvmName("isEmptyList")
    val isEmpty: Boolean get() = !hasItems()

    /** Shows that there is nothing to list. */
    fun showEmpty() {
        clear()
        setLoading(false)
    }

    /** [state] heads the rows: what the list shows, as a header row. */
    fun setState(state: Group) = setHeader(state)

    /** Whether the server has rows beyond those shown; a page whose server pages its rows sets it. */
    var hasMoreItems = false

    /** Tells the section the page's event stream. */
    fun setEventSubject(events: PublishSubject<AnalyticsEvents>) {
        this.events = events
    }

    /** Empties the section before the page fills it. */
    fun reset() = clear()

    /** A back press closes the row that is open (selected); whether one was. */
    fun handleBackPress(): Boolean {
        val open = (0 until getItemCount()).map { getItem(it) }.filterIsInstance<SelectionAdapter.Item>().filter { it.isSelected() }
        open.forEach { it.setSelected(false) }
        return open.isNotEmpty()
    }
}
