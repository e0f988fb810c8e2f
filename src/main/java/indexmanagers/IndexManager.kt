package indexmanagers

import androidx.annotation.StringRes
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import events.IndicesUiEvent
import indiceslist.IndexRowItem
import indicesmodel.IndexInfo
import io.reactivex.subjects.PublishSubject

/** Builds one exchange's part of the index lists page: a title and a row for each index. */
open class IndexManager(@StringRes private val title: Int, private val uiEvent: PublishSubject<IndicesUiEvent>) {

    /** The part for [indices]; its rows are also added to [items]. */
    fun buildItems(indices: List<IndexInfo>, items: MutableList<IndexRowItem>): Group = Section().apply {
        if (indices.isEmpty()) return@apply
        setHeader(IndexHeaderItem(title))
        val rows = indices.map { IndexRowItem(it, uiEvent) }
        items += rows
        addAll(rows)
    }
}
