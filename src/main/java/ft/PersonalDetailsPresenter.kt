package ft

import ekyc.EkycRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The personal-details step. The lead's answers and nominees load first; a tapped answer becomes
 * its list's only choice. Add nominee opens the nominee sheet for the next nominee, whose answer
 * the server keeps before the nominees load again. Proceed checks the form here (every shown
 * question answered), then on the server; a form the server accepts is submitted and the funding
 * step follows.
 */
class PersonalDetailsPresenter @Inject constructor(
    private val view: PersonalDetailsView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun attach() {
        repository.personalDetails().compose(RxSchedulers.toUiState()).subscribe(view::onPersonalDetailsLoaded).addTo(disposables)
        view.maritalEvents().subscribe { view.updateSelection(it.text, it.isSelected, it.position, it.dataList) }.addTo(disposables)
        view.educationEvents().subscribe { view.updateSelection(it.text, it.isSelected, it.position, it.dataList) }.addTo(disposables)
        view.disEvents().subscribe { view.updateSelection(it.text, it.isSelected, it.position, it.dataList) }.addTo(disposables)
        view.addNomineeClicks().subscribe { view.showNomineeSheet(view.nextNomineeNumber()) }.addTo(disposables)
        view.nomineeEvents().switchMap { repository.addNominee(it.nominee).compose(RxSchedulers.toUiState()) }
            .subscribe { state ->
                view.handleStringState(state)
                state.onError { view.enableAddNominee() }
            }.addTo(disposables)
        view.commodityEvents().switchMap { repository.personalDetails().compose(RxSchedulers.toUiState()) }
            .subscribe(view::onNomineesLoaded).addTo(disposables)
        view.riskDisclaimerClicks().subscribe { view.openUserDocument() }.addTo(disposables)
        view.termsClicks().subscribe { view.openTermsPdf() }.addTo(disposables)
        view.proceedClicks().map { view.buildFormModel() }.filter { !view.showFormErrors(it) }
            .switchMap { repository.checkPersonalDetails(it).compose(RxSchedulers.toUiState()) }
            .subscribe(view::onSubmitResult).addTo(disposables)
        view.politicalEvents().switchMap { repository.submitPersonalDetails().map { it.nextPage }.compose(RxSchedulers.toUiState()) }
            .subscribe(view::onSubmitSuccess).addTo(disposables)
    }

    fun detach() = disposables.clear()
}
