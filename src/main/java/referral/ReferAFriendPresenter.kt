package referral

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import user.UserManager
import wk0.WebPageApi
import javax.inject.Inject

/** Asks the server for the refer-and-earn page's address for the user and hands it to the page. */
class ReferAFriendPresenter @Inject constructor(
    private val view: ReferAFriendView,
    private val api: WebPageApi,
    private val userManager: UserManager
) {

    private val disposables = CompositeDisposable()

    fun attachView() {
        api.page(PAGE_ID, userManager.clientCode()).map { it.url }.compose(RxSchedulers.toUiState())
            .subscribe { view.showUiState(it) }.addTo(disposables)
    }

    fun detachView() = disposables.clear()

    companion object {
        const val PAGE_ID = "ReferAndEarn"
    }
}
