package nomineecore

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.RxSchedulers
import screen.ScreenNavigator
import uistate.UiState
import javax.inject.Inject

/**
 * The older nominee step. The states load first, then the step's choices with the nominees on
 * record, then where the back arrow leads. A state picked loads its cities, a full pincode fills
 * the state and city, a full PAN is checked at the server (a nominee's or the witness's, never the
 * applicant's own). A remove tap asks before the nominee goes; "no nominee" removes them all. The
 * checked forms are sent and, once kept, the lead goes on to the step the server names.
 */
class NomineePresenter @Inject constructor(
    private val view: NomineeView,
    private val repository: EkycRepository,
    private val navigator: ScreenNavigator
) {
    private val disposables = CompositeDisposable()

    fun onViewReady() {
        repository.nomineeStates().compose(RxSchedulers.toUiState()).subscribe(view::renderStates).addTo(disposables)
        view.loadedEvents().map { Unit }.mergeWith(view.resetEvents().map { Unit })
            .switchMap { repository.nomineeDetails().compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderDropdownData).addTo(disposables)
        view.masterDataLoadedEvents().switchMap {
            repository.userDetails().map { PREVIOUS_PAGE to (it.nextPage != STEP_PAGE) }.compose(RxSchedulers.toUiState())
        }.subscribe(view::renderNavigation).addTo(disposables)
        view.backClicks().filter { it.isNotEmpty() }.subscribe { navigator.navigateTo(it, false) }.addTo(disposables)

        bindCities(view.nomineeOneStateChanges(), view::getStateCodeOne, view::renderCitiesOne)
        bindCities(view.nomineeTwoStateChanges(), view::getStateCodeTwo, view::renderCitiesTwo)
        bindCities(view.nomineeThreeStateChanges(), view::getStateCodeThree, view::renderCitiesThree)
        bindPostcode(view.nomineeOnePincodeChanges(), view::renderPostcodeOne)
        bindPostcode(view.nomineeTwoPincodeChanges(), view::renderPostcodeTwo)
        bindPostcode(view.nomineeThreePincodeChanges(), view::renderPostcodeThree)
        bindPostcode(view.witnessPincodeChanges(), view::renderPostcodeWitness)
        listOf(view.nomineeOnePanChanges(), view.nomineeTwoPanChanges(), view.nomineeThreePanChanges(), view.witnessPanChanges())
            .forEach { pans ->
                pans.distinctUntilChanged().filter { it.length == PAN_LENGTH }.switchMap {
                    repository.checkNomineePan(it.uppercase(), view.getNomineeType(), view.getApplicantName()).compose(RxSchedulers.toUiState())
                }.subscribe(view::renderPrefillResult).addTo(disposables)
            }

        // A form's tag is its nominee's position on record; a form not yet sent goes by its slot.
        listOf(view.removeNomineeOneClicks() to "1", view.removeNomineeTwoClicks() to "2", view.removeNomineeThreeClicks() to "3")
            .forEach { (clicks, slot) ->
                clicks.subscribe { tag -> view.onDeleteNominee(tag.toIntOrNull()?.toString() ?: slot) }.addTo(disposables)
            }
        view.noClicks().subscribe { view.onDeleteAllNominees() }.addTo(disposables)
        view.deleteEvents().map { it.nominee }.switchMap { nominee ->
            repository.deleteNominee(nominee).compose(RxSchedulers.toUiState()).map { nominee to it }
        }.subscribe { (nominee, state) ->
            if (nominee == ALL) {
                view.renderResetResult(state)
            } else {
                view.renderDeleteResult(state)
                if (!state.loading) view.resetDeleteIndex()
            }
        }.addTo(disposables)

        view.submitEvents().map { Unit }.mergeWith(view.uploadEvents().map { Unit })
            .switchMap { repository.saveNominees(view.getNomineeRequest()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderSubmitResult).addTo(disposables)
        view.clearEvents().switchMap { repository.userDetails().map { it.nextPage }.compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                state.onSuccess { navigator.navigateTo(it, false) }
                state.onError { view.renderNavigation(UiState.ErrorState(it)) }
            }.addTo(disposables)
    }

    /** A state picked (its code known) loads its cities. */
    private fun bindCities(states: Observable<String>, stateCode: () -> String, render: (UiState<CityListResponse>) -> Unit) {
        states.map { stateCode() }.filter { it.isNotEmpty() }.distinctUntilChanged()
            .switchMap { repository.nomineeCities(it).compose(RxSchedulers.toUiState()) }
            .subscribe(render).addTo(disposables)
    }

    /** A full pincode is looked up for its city and state. */
    private fun bindPostcode(pincodes: Observable<String>, render: (UiState<PostcodeResponse>) -> Unit) {
        pincodes.distinctUntilChanged().filter { it.length == PINCODE_LENGTH }
            .switchMap { repository.postcode(it).compose(RxSchedulers.toUiState()) }
            .subscribe(render).addTo(disposables)
    }

    fun onViewDestroyed() = disposables.clear()

    private companion object {
        const val ALL = "ALL"
        /** The nominees belong to the personal-details step; the bank step comes before it. */
        const val STEP_PAGE = "PERSONALDETAIL"
        const val PREVIOUS_PAGE = "BANK"
        const val PAN_LENGTH = 10
        const val PINCODE_LENGTH = 6
    }
}
