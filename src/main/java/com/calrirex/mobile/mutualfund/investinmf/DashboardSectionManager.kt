package com.calrirex.mobile.mutualfund.investinmf

import android.os.Bundle
import androidx.annotation.StringRes
import com.xwray.groupie.Group
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import header.HeaderItem
import io.reactivex.subjects.PublishSubject
import mfdashboard.UiEvent

/**
 * One section of the mutual-fund dashboard: a [title] header over one card for each entry. Picking a
 * card sends [UiEvent.SectionSelected] for the page the entry opens ([pageOf]) into [events]; with
 * [clicksFromAdapter] the dashboard's adapter passes the clicks on (through [onItemClick]), else
 * each card takes its own.
 */
abstract class DashboardSectionManager<T : Any>(
    protected val events: PublishSubject<UiEvent>,
    @StringRes private val title: Int,
    private val clicksFromAdapter: Boolean
) {

    private val header = HeaderItem(title)
    private val section = Section().apply { setHeader(header) }

    /** The card's title, detail and value for [entry]. */
    protected abstract fun card(entry: T): Triple<String, String, String>

    /** The page [entry] opens and its arguments. */
    protected abstract fun pageOf(entry: T): Pair<String, Bundle>

    fun createSection(entries: List<T>): Group {
        section.update(entries.map { entry ->
            val (title, detail, value) = card(entry)
            MfCardItem(title, detail, value, entry, if (clicksFromAdapter) null else { item -> onItemClick(item) })
        })
        return section
    }

    fun headerItem(): HeaderItem = header

    fun sectionGroup(): Group = section

    /** Opens the page of the entry behind [item] when the card is one of this section's. */
    @Suppress("UNCHECKED_CAST")
    fun onItemClick(item: Item<*>, view: android.view.View? = null) {
        if (item !is MfCardItem || section.getPosition(item) < 0) return
        val (pageId, args) = pageOf(item.entry as T)
        events.onNext(UiEvent.SectionSelected(pageId, args))
    }
}
