package jd0

import bd0.UiEvent
import com.xwray.groupie.Group
import com.xwray.groupie.GroupDataObserver
import io.reactivex.subjects.PublishSubject

/**
 * Watches a holdings list's rows: when rows come in or change, the page is told (a Streaming
 * event) that the rows it shows changed.
 */
class PortfolioItemEvents(private val events: PublishSubject<UiEvent>) : GroupDataObserver {

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) = events.onNext(UiEvent.Streaming)

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {}

    override fun onItemRangeChanged(group: Group, positionStart: Int, itemCount: Int, payload: Any?) = events.onNext(UiEvent.Streaming)

    override fun onItemMoved(group: Group, fromPosition: Int, toPosition: Int) = events.onNext(UiEvent.Streaming)
}
