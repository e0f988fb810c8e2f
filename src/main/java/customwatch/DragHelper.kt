package customwatch

import android.content.Context
import com.xwray.groupie.GroupAdapter
import events.IndicesUiEvent
import io.reactivex.subjects.PublishSubject

/** Drags the custom watchlists' rows; a drop is an [IndicesUiEvent.Reorder]. */
class DragHelper(
    items: MutableList<WatchItem>,
    groupAdapter: GroupAdapter<*>,
    context: Context,
    events: PublishSubject<IndicesUiEvent>
) : drag.DragHelper(items, groupAdapter, context, { from, to -> events.onNext(IndicesUiEvent.Reorder(from, to)) })
