/*
 * Loads the cities on attach and wires the form: Open account validates the fields, then asks for
 * the mobile number's profile status. A Success or CodeSubmitted event from the view sends its
 * lead to openAccount. Both calls' results reach the view on the main thread.
 */
package openaccount

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import login.LoginRepository
import model.ExchangeItem
import uistate.UiState
import validation.LoginValidator

/**
 * The open-account form: a filled-in form is checked, then the server tells whether the mobile
 * number has an application in progress (the user is asked to go on with a partner) before the
 * lead is kept.
 */
class OpenAccountPresenter @Inject constructor(
    private val view: OpenAccountView,
    private val repository: LoginRepository
) {
    private val disposables = CompositeDisposable()
    /**
     * An RxJava 3 container for the view's click streams, while the repository calls use the
     * RxJava 2 one above.
     */
    private val clicks = io.reactivex.rxjava3.disposables.CompositeDisposable()

    fun attach() {
        repository.cities().observeOn(AndroidSchedulers.mainThread()).subscribe { view.renderCities(it) }.addTo(disposables)
        clicks.addAll(
            view.getTncLabelClicks().subscribe { view.showTncInfo() },
            view.getPartnerCodeClicks().subscribe { view.showPartnerCodeField() },
            view.getOpenAccountClicks().subscribe { checkProfile() },
            view.getSuccessEvents().subscribe { keepLead(it.exchangeItem) },
            view.getCodeSubmitEvents().subscribe { keepLead(it.exchangeItem) }
        )
    }

    fun detach() {
        clicks.clear()
        disposables.clear()
    }

    private fun checkProfile() {
        val city = view.getSelectedCity()
        // A non-null result is the error to show, and nothing is sent.
        LoginValidator.openAccount(view.getName(), view.getEmail(), view.getMobile(), city, view.isTncChecked())?.let {
            view.renderOpenResult(UiState.ErrorState(it))
            return
        }
        // Reached only when the validator returned null; the !! throws if the city is still null.
        val lead = ExchangeItem(view.getName(), view.getEmail(), view.getMobile(), city!!.name)
        // A successful status is paired with the lead so the view can send it back in an event;
        // other states pass on unchanged.
        repository.profileStatus(lead.mobile)
            .map { state -> if (state is UiState.SuccessState) UiState.SuccessState(state.data.status to lead) else state as UiState<Nothing> }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.renderAccountState(it) }
            .addTo(disposables)
    }

    private fun keepLead(lead: ExchangeItem) {
        repository.openAccount(lead).observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.renderOpenResult(it) }.addTo(disposables)
    }
}
