package finalpage

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import uistate.UiState

/**
 * The older last onboarding step: its sections highlight themselves on the page; skip ends the
 * onboarding with the account's client code.
 */
class FinalPagePresenter @Inject constructor(private val view: FinalPageView) {

    private val disposables = CompositeDisposable()

    fun bind() {
        view.getSkipClicks().map { UiState.SuccessState(view.getClientCode()) }.subscribe(view::renderUiModel).addTo(disposables)
    }

    fun deleteClicks() = disposables.clear()
}
