/*
 * Drives the key-indices sheet: attach wires up analytics, row taps and the done button, then
 * loads every available index with the current ones ticked. A tap that would tick more than
 * MAX_CHOSEN hands the view its tab state instead of the row. save posts the ticked scrip codes
 * and shows the server's message. Each request passes through deliver, and detach drops every
 * subscription.
 */
package keyindices

import analytics.AnalyticsEvents
import analytics.AnalyticsHelper
import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.app.core.exception.ServiceFailureException
import com.calrirex.mobile.home_revamp_ui.editkeyindices.CurrentSelectionModel
import indices.IndianItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import keyindicesitems.IndianIndexItem
import javax.inject.Inject
import keyindicesmodel.TabsData
import uistate.UiState
import user.UserManager

/**
 * The key-indices sheet's logic: it lists every index with those shown now ticked, lets at most
 * [MAX_CHOSEN] be ticked, and keeps the ticked ones, in the list's order, on the server.
 */
class EditKeyIndicesPresenter @Inject constructor(
    private val view: EditKeyIndicesView,
    private val api: KeyIndicesApi,
    private val userManager: UserManager,
    private val arguments: Bundle,
    private val analyticsHelper: AnalyticsHelper
) {
    /** The sheet's analytics events. */
    val actions: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    fun attach() {
        disposables.add(actions.subscribe { analyticsHelper.logEvent(it.name, bundleOf("page" to "EditKeyIndices")) })
        disposables.add(view.observeItemSelections().subscribe { item ->
            val adding = item is IndianIndexItem && !item.selected
            // Only ticking a new index is limited; unticking and other rows pass through. Example:
            // with 5 ticked, tapping a sixth unticked index sends the tab state, which the view
            // reads as a refusal, while with 4 ticked the tap goes through.
            view.onItemClicked(if (adding && view.getTabState().selected.size >= MAX_CHOSEN) view.getTabState() else item)
        })
        disposables.add(view.getDoneClicks().subscribe { save() })
        // The indices shown now come from the opening arguments. If they are missing or of another
        // type, none start ticked.
        val current = (arguments.getParcelable("currentSelection") as? CurrentSelectionModel)?.indianIndices.orEmpty()
        api.keyIndices(clientCode())
            .map { data -> TabsData(data.available.map { IndianItem(it.exchangeCode, it.scripCode, it.symbol) }, current) }
            .deliver(view::renderTabs)
    }

    fun detach() = disposables.clear()

    private fun save() {
        val ticked = view.getTabState().selected
        // Filtering the list's items rather than taking the ticked set keeps the list's order in
        // what is saved.
        val chosen = view.getTabContent().items.filter { it in ticked }
        if (chosen.isEmpty()) {
            view.showSearchResult(UiState.ErrorState(ServiceFailureException("NO_INDEX", "Choose at least one index")))
            return
        }
        api.save(clientCode(), mapOf("scripCodes" to chosen.map { it.scripCode }))
            .map { it.get("message").asString }
            .deliver(view::showSearchResult)
    }

    private fun clientCode() = if (userManager.isLoggedIn()) userManager.clientCode() else ""

    private fun <T : Any> Single<T>.deliver(render: (UiState<T>) -> Unit) {
        // Loading is rendered at once on the caller's thread, and the result or error arrives
        // later on the main thread.
        render(UiState.LoadingState)
        disposables.add(
            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ render(UiState.SuccessState(it)) }, { render(UiState.ErrorState(it)) })
        )
    }

    private companion object {
        const val MAX_CHOSEN = 5
    }
}
