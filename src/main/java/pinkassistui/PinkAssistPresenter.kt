package pinkassistui

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import pinkassistdata.PinkAssistApi
import schedulers.RxSchedulers
import user.UserManager
import javax.inject.Inject

/**
 * Runs the help page: loads its topics (again on a pull to refresh) and shows a tapped topic's
 * explainer, or says it has none.
 */
class PinkAssistPresenter @Inject constructor(
    private val view: PinkAssistView,
    private val api: PinkAssistApi,
    private val userManager: UserManager
) {

    private val disposables = CompositeDisposable()
    private val viewEvents = CompositeDisposable()

    /** Loads the topics; the first call also starts listening to the page (a retry only loads again). */
    fun loadData() {
        if (viewEvents.size() == 0) {
            view.onRefresh().subscribe { load() }.addTo(viewEvents)
            view.topicSelections().subscribe { event ->
                if (event.topic.url.isBlank()) view.showNoLinkMessage() else view.showlearnmore(event.topic.url)
            }.addTo(viewEvents)
        }
        load()
    }

    private fun load() {
        api.content(userManager.clientCode()).compose(RxSchedulers.toUiState())
            .subscribe { view.render(it) }.addTo(disposables)
    }

    fun detachView() {
        viewEvents.clear()
        disposables.clear()
    }
}
