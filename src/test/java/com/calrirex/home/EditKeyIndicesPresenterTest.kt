/*
 * Runs EditKeyIndicesPresenter against a hand-built view and API, feeding item selections and Done
 * clicks through PublishSubjects. The view's tab state and content come from a TabManager over the
 * same selection subject. Clicking an Indian index item toggles it there, so the presenter's
 * decisions show up as the set of selected indices. The API records the bodies passed to save and
 * never answers.
 */
package com.calrirex.home

import analytics.AnalyticsHelper
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.xwray.groupie.Item
import indices.IndianItem
import indicesmodel.KeyIndicesData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import keyindices.EditKeyIndicesPresenter
import keyindices.EditKeyIndicesView
import keyindices.KeyIndicesApi
import keyindices.TabManager
import keyindicesitems.IndianIndexItem
import keyindicesmodel.TabContent
import keyindicesmodel.TabState
import keyindicesmodel.TabsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import uistate.UiState
import user.UserManager

/** The key-indices sheet's rules: at most five ticked, at least one kept. */
@RunWith(AppTestRunner::class)
class EditKeyIndicesPresenterTest {

    private val indices = (1..7).map { IndianItem(0, it, "INDEX$it") }
    private val saved = mutableListOf<Map<String, Any>>()
    private val selections = PublishSubject.create<Item<*>>()
    private val done = PublishSubject.create<Unit>()
    private val tabs = TabManager(selections)
    /**
     * Everything the presenter asks the view to click, in order.
     */
    private val clicked = mutableListOf<Any>()
    private val results = mutableListOf<UiState<String>>()

    private val view = object : EditKeyIndicesView {
        override fun observeItemSelections(): Observable<Item<*>> = selections
        override fun getDoneClicks(): Observable<Unit> = done
        override fun getTabState(): TabState = tabs.getTabState()
        override fun getTabContent(): TabContent = tabs.getTabContent()
        override fun renderTabs(uiModel: UiState<TabsData>) {}
        override fun onItemClicked(any: Any) {
            clicked += any
            if (any is IndianIndexItem) tabs.getIndianTab().toggle(any)
        }
        override fun showSearchResult(uiModel: UiState<String>) {
            results += uiModel
        }
    }

    private val api = object : KeyIndicesApi {
        // Single.never keeps every request pending, so the only thing these tests can observe is
        // whether save was called.
        override fun keyIndices(clientCode: String): Single<KeyIndicesData> = Single.never()
        override fun save(clientCode: String, body: Map<String, Any>): Single<JsonObject> {
            saved += body
            return Single.never()
        }
        override fun reset(clientCode: String): Single<JsonObject> = Single.never()
    }

    private fun presenter(): EditKeyIndicesPresenter {
        val app = RuntimeEnvironment.getApplication()
        val users = UserManager(app.getSharedPreferences("keyindices-test", 0), Gson())
        // attach subscribes the presenter to the view's streams. It must run before any onNext,
        // because a PublishSubject does not replay.
        return EditKeyIndicesPresenter(view, api, users, Bundle(), AnalyticsHelper()).apply { attach() }
    }

    @Test
    fun aSixthIndexIsNotTickedAndTheUserIsToldToUntickOne() {
        presenter()
        tabs.setTabs(TabsData(indices, indices.take(5)))
        val sixth = IndianIndexItem(indices[5], false, selections)
        selections.onNext(sixth)
        // With five indices ticked, a sixth selection makes the presenter click the tab state
        // instead of the item, leaving the count at five.
        assertTrue(clicked.single() is TabState)
        assertEquals(5, tabs.getTabState().selected.size)

        // Unticking INDEX1 drops the count to four, so the sixth can now be ticked. The selection
        // becomes INDEX2 to INDEX6, which is indices.take(6).drop(1).
        selections.onNext(IndianIndexItem(indices[0], true, selections))
        selections.onNext(sixth)
        assertEquals(indices.take(6).drop(1).toSet(), tabs.getTabState().selected)
    }

    @Test
    fun doneWithNoIndexTickedKeepsNothing() {
        presenter()
        tabs.setTabs(TabsData(indices, emptyList()))
        done.onNext(Unit)
        // Done with nothing ticked yields exactly one error state and never calls save.
        assertTrue(results.single() is UiState.ErrorState)
        assertTrue(saved.isEmpty())
    }
}
