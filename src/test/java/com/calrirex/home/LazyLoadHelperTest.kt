/*
 * Tests how LazyLoadHelper hands out home sections a page at a time. setSections sends the first
 * page to loadEvents at once, and a scroll sends the next page only after onHomeData reports that
 * the page before it arrived. After an ErrorState, a scroll sends the failed page again. With its
 * second argument false, setSections leaves banner sections out.
 */
package com.calrirex.home

import android.app.Application
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import homehelper.LazyLoadHelper
import homemodel.HomeData
import homemodel.HomeSection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import uistate.UiState

/** How the home asks for its sections a page at a time. */
@RunWith(AppTestRunner::class)
class LazyLoadHelperTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a fresh helper, so no paging state carries over between tests. All of them
     * share the "lazy-test" preferences file.
     */
    private fun helper() = LazyLoadHelper(
        true, GridLayoutManager(context, 2), GroupAdapter<GroupieViewHolder>(),
        context.getSharedPreferences("lazy-test", Context.MODE_PRIVATE), context
    )

    @Test
    fun asksForTheFirstPageAndTheNextOnlyOnceThatOneArrived() {
        val helper = helper()
        // The observer is subscribed before setSections, which is what lets asked.values() hold
        // the first page.
        val asked = helper.loadEvents().test()
        val sections = HomeSection.values().toList().take(8)
        helper.setSections(sections, true)
        // Eight sections make a first page of six, and the remaining two wait for the next page.
        assertEquals(listOf(sections.take(6)), asked.values().map { it.sections })

        // A scroll on a new, unattached list with zero deltas still sends nothing, because no data
        // has come in for the first page yet.
        helper.scrollListener().onScrolled(androidx.recyclerview.widget.RecyclerView(context), 0, 0)
        assertEquals(1, asked.valueCount())
        // Once the first page's data succeeds, the same scroll sends the second page: sections
        // seven and eight.
        helper.onHomeData(UiState.SuccessState(HomeData()))
        helper.scrollListener().onScrolled(androidx.recyclerview.widget.RecyclerView(context), 0, 0)
        assertEquals(sections.drop(6), asked.values()[1].sections)
    }

    @Test
    fun aPageThatFailedIsAskedForAgain() {
        val helper = helper()
        val asked = helper.loadEvents().test()
        val sections = HomeSection.values().toList().take(8)
        helper.setSections(sections, true)
        // A failed page counts as not arrived, so the next scroll sends the same first six again.
        helper.onHomeData(UiState.ErrorState(RuntimeException("offline")))
        helper.scrollListener().onScrolled(androidx.recyclerview.widget.RecyclerView(context), 0, 0)
        assertEquals(sections.take(6), asked.values()[1].sections)
    }

    @Test
    fun bannersAreLeftOutWhileTheyAreOff() {
        val helper = helper()
        val asked = helper.loadEvents().test()
        // With banners off, Banner1 and Banner2 are dropped and only one page goes out, holding
        // the other two sections in their order.
        helper.setSections(listOf(HomeSection.KeyIndices, HomeSection.Banner1, HomeSection.Ipo, HomeSection.Banner2), false)
        assertEquals(listOf(HomeSection.KeyIndices, HomeSection.Ipo), asked.values().single().sections)
    }
}
