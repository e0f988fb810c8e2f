package sections

import com.calrirex.mobile.R
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import errors.ErrorMapper
import analytics.AnalyticsEvents
import io.reactivex.Observer

/**
 * A list's rows, for a Groupie adapter. While it has none, one row says why: loading, failed (with
 * a retry button that calls [onRetry]) or nothing to show.
 */
class ListSection(onRetry: () -> Unit) : Section() {

    private var events: Observer<AnalyticsEvents>? = null

    private val messageRow = ListMessageItem {
        onRetry()
        events?.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /** The screen's events: a retry, which loads the screen again, is reported there. */
    fun bindEvents(events: Observer<AnalyticsEvents>) {
        this.events = events
    }

    init {
        setLoading(false)
        setPlaceholder(messageRow)
    }

    fun hasItems() = groups.isNotEmpty()

    fun setItems(items: Collection<Group>) = update(items)

    fun setLoading(loading: Boolean) = messageRow.show(false) {
        it.getString(if (loading) R.string.list_loading else R.string.list_empty)
    }

    /** Drops the rows and shows what went wrong. */
    fun showError(error: Throwable) {
        clear()
        val appError = ErrorMapper.toAppError(error)
        messageRow.show(true) { appError.getMessage(it) }
    }
}
