/*
 * Hands the key financials pager its fixed list of statement kinds as a UI state, one page per
 * kind. detach drops the subscription so that a late result reaches no detached view.
 */
package keyfinancialpager

import financialdata.FinancialTypes
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import uistate.asUiStates

/** Gives the key financials pager its statement kinds, one page each. */
class KeyFinancialPagerPresenter @Inject constructor(private val view: KeyFinancialPagerView) {
    private val disposables = CompositeDisposable()

    fun loadData() {
        Observable.fromCallable { FinancialTypes.all() }.asUiStates().subscribe(view::showFinancialTypes).addTo(disposables)
    }

    fun detach() = disposables.clear()
}
