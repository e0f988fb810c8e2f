/*
 * Loads the client's new fund offers on attach and again on each refresh, and renders each
 * UiState. The last successful list is kept in offers, and a tab selection filters that cached
 * list instead of asking the server again.
 */
package nfo

import com.calrirex.mobile.mutualfunddomain.MfApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import models.NfoItem
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * The new fund offers page's presenter: loads the offers (again on each retry) and shows those of
 * the tab picked.
 */
class NFODetailPresenter @Inject constructor(
    private val view: NFODetailView,
    private val api: MfApi,
    private val userManager: UserManager
) {

    private val disposables = CompositeDisposable()

    private var offers: List<NfoItem> = emptyList()

    fun attach() {
        disposables.add(
            view.refreshClicks().map { Unit }.startWithItem(Unit)
                .switchMap {
                    api.newFundOffers(userManager.clientCode())
                        .map<UiState<List<NfoItem>>> { UiState.SuccessState(it) }
                        .onErrorReturn { UiState.ErrorState(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .startWithItem(UiState.LoadingState)
                }
                .subscribe { state ->
                    if (state is UiState.SuccessState) offers = state.data
                    view.showNfoState(state)
                }
        )
        // Offers whose category equals the chosen type. A selection before the first success
        // yields an empty list.
        disposables.add(view.schemeTypeSelections().subscribe { type -> view.setNfos(offers.filter { it.category == type }) })
    }

    /**
     * Disposes both subscriptions; attach can subscribe again afterwards.
     */
    fun detach() = disposables.clear()
}
