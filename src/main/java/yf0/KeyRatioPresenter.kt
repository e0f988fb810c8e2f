package yf0

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import mh0.SessionProvider
import uistate.asUiStates

/** Gives the key ratios pager its ratio groups, one page each. */
class KeyRatioPresenter @Inject constructor(private val view: KeyRatioPagerView) {
    private val disposables = CompositeDisposable()

    fun load() {
        Observable.fromCallable { SessionProvider.keyRatioTabs() }.asUiStates().subscribe(view::render).addTo(disposables)
    }

    fun detach() = disposables.clear()
}
