package sf0

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import jh0.CorpActionTypes
import uistate.asUiStates

/** Gives the corporate actions pager its kinds of action, one page each. */
class CorpActionPagerPresenter @Inject constructor(private val view: CorpActionPagerView) {
    private val disposables = CompositeDisposable()

    fun loadTypes() {
        Observable.fromCallable { CorpActionTypes.all() }.asUiStates().subscribe(view::renderState).addTo(disposables)
    }

    fun stop() = disposables.clear()
}
