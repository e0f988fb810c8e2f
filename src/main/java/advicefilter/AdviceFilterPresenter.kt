package advicefilter

import analytics.AnalyticsEvents
import analytics.AnalyticsHelper
import androidx.core.os.bundleOf
import domain.AdviceFilterModel
import domain.AdviceRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import uistate.UiState
import javax.inject.Inject

/** The filter sheet's logic: it opens on the filter in force; Reset shows every call's filter, Done hands the chosen one back. */
class AdviceFilterPresenter @Inject constructor(
    private val view: AdviceFilterView,
    private val repository: AdviceRepository,
    private val analyticsHelper: AnalyticsHelper
) {
    private val disposables = CompositeDisposable()

    /** The sheet's analytics events. */
    val actions: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    fun load() {
        view.render(UiState.SuccessState(repository.filter))
        actions.subscribe { analyticsHelper.logEvent(it.name, bundleOf("page" to "AdviceFilter")) }.addTo(disposables)
        view.resetClicks().subscribe { view.render(UiState.SuccessState(AdviceFilterModel())) }.addTo(disposables)
        view.doneClicks().subscribe { view.onResult(UiState.SuccessState(view.buildModel())) }.addTo(disposables)
    }

    fun dispose() = disposables.clear()
}
