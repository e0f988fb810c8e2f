package searchcontract

import articles.NewsApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * Searches all news for what the user types, once typing pauses; fewer than [MIN_QUERY] letters
 * clear the list, and a newer query replaces an answer still on its way.
 */
class NewsSearchPresenter @Inject constructor(private val view: NewsSearchView, private val api: NewsApi) {

    private val disposables = CompositeDisposable()

    fun attach() {
        view.searchTextChanges()
            .map { it.toString().trim() }
            .debounce(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { query ->
                if (query.length < MIN_QUERY) {
                    view.clearSection()
                    io.reactivex.Observable.empty()
                } else {
                    api.search(query).compose(RxSchedulers.toUiState())
                }
            }
            .subscribe { view.render(it) }
            .addTo(disposables)
    }

    fun detach() = disposables.clear()

    companion object {
        const val MIN_QUERY = 3
        private const val DEBOUNCE_MILLIS = 300L
    }
}
