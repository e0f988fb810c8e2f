package presentation

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers
import screen.ScreenNavigator

/**
 * The web page screen's flow: a page that ends well (payment, e-sign, Aadhaar) goes on at the
 * step the server names next (where that step cannot be read, it says why and waits for the next
 * event); a failed payment goes back to the step before.
 */
class WebviewPresenter @Inject constructor(
    private val view: WebviewContract,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun start() {
        Observable.merge(view.successEvents(), view.aadhaarSuccessEvents(), view.submitClicks())
            .switchMap {
                repository.userDetails().compose(RxSchedulers.applySchedulers())
                    .doOnError(view::showError).onErrorResumeNext(Observable.empty())
            }
            .subscribe({ navigator.navigateTo(it.nextPage, false) }, { })
            .addTo(disposables)
        view.failureEvents().subscribe { navigator.goBack() }.addTo(disposables)
    }

    /** The address of the account-opening web page [pageId]. */
    fun pageUrl(pageId: String): Observable<String> = repository.pageUrl(pageId)
}
