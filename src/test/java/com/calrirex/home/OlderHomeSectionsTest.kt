/*
 * Exercises the t30 LazyLoadHelper and the m30 PortfolioManager of the older home. Six sections
 * split into pages of four and two. The second page is sent only after onState reports success for
 * the first. PortfolioManager.create gives four items with figures shown and one after update
 * turns the section off.
 */
package com.calrirex.home

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import h10.HomeData
import h10.HomeSection
import homemodel.PortfolioSummary
import io.reactivex.subjects.PublishSubject
import m30.PortfolioManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import t20.HomeEvent
import t30.LazyLoadHelper
import uistate.UiState

/** The older home's section paging and its portfolio section's switch. */
@RunWith(AppTestRunner::class)
class OlderHomeSectionsTest {

    @Test
    fun theSectionsLoadAPageAtATimeOnlyAfterThePageBeforeCameIn() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = GroupAdapter<GroupieViewHolder>()
        // This helper is built from named arguments alone, without preferences or a context of its
        // own.
        val helper = LazyLoadHelper(mobile = true, gridLayoutManager = GridLayoutManager(context, 2), groupAdapter = adapter)
        val asked = helper.loadMoreSignal().test()
        val sections = listOf(
            HomeSection.Indices, HomeSection.MarketMovers, HomeSection.News, HomeSection.StockIdeas,
            HomeSection.Products, HomeSection.EduMo
        )
        val scroll = helper.scrollListener()
        val list = RecyclerView(context)

        helper.onSectionsLoaded(sections)
        // This scroll comes before any success, so it adds nothing. assertValues below shows only
        // the first page, from onSectionsLoaded, and the second page, from the later scroll.
        scroll.onScrolled(list, 0, 10)
        helper.onState(UiState.SuccessState(HomeData()))
        scroll.onScrolled(list, 0, 10)

        asked.assertValues(sections.take(4), sections.drop(4))
        // sectionPages keeps the same split that was sent.
        assertEquals(listOf(sections.take(4), sections.drop(4)), helper.sectionPages())
        // currentPage still reads 0 after both pages have gone out.
        assertEquals(0, helper.currentPage())
    }

    @Test
    fun aPortfolioTurnedOffShowsNoFigures() {
        val manager = PortfolioManager(PublishSubject.create<HomeEvent>(), true)
        val summary = PortfolioSummary(invested = 1000.0, current = 1100.0)

        val shown = manager.create(summary).getItemCount()
        manager.update(summary, false)

        // Four items with figures shown, then one once update(summary, false) has turned the
        // section off.
        assertEquals(listOf(4, 1), listOf(shown, manager.create(summary).getItemCount()))
    }
}
