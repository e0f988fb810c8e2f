package sections

import analytics.AnalyticsEvents
import com.xwray.groupie.Section
import io.reactivex.subjects.PublishSubject

/**
 * A list's section of rows, made with the list's retry action and told the page's event stream.
 * It is emptied before the page fills it.
 */
class ListSection(private val onRetry: () -> Unit) : Section() {

    private var events: PublishSubject<AnalyticsEvents>? = null

    fun setEventSubject(events: PublishSubject<AnalyticsEvents>) {
        this.events = events
    }

    fun setStateSubject(events: PublishSubject<AnalyticsEvents>) = setEventSubject(events)

    fun attachEvents(events: PublishSubject<AnalyticsEvents>) = setEventSubject(events)

    fun initialize() = clear()

    fun prepare() = clear()

    fun reset() = clear()
}
