package feedback

import ekyc.EkycRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The feedback page: the form loads from the server; each answer ticked is kept by the view; submit
 * sends the answers, and once the server has taken them, or the lead skips, the feedback step is
 * closed at the server.
 */
class FeedbackPresenter @Inject constructor(
    private val view: FeedbackView,
    private val repository: EkycRepository
) {
    private val disposables = CompositeDisposable()

    fun start() {
        repository.feedbackForm().compose(RxSchedulers.toUiState()).subscribe(view::renderFeedbackForm).addTo(disposables)
        view.selectedEvents().subscribe {
            view.updateSelection(it.strSelectionOption, it.questionId, it.optionId, it.sequence, it.value, it.locked)
        }.addTo(disposables)
        view.submitClicks()
            .switchMap { repository.submitFeedback(view.currentClientCode(), view.feedbackResult()).compose(RxSchedulers.toUiState()) }
            .subscribe(view::renderSubmitResult).addTo(disposables)
        Observable.merge(view.submittedEvents().map { false }, view.skipClicks().map { true })
            .switchMap { skipped -> repository.finishFeedback(skipped).compose(RxSchedulers.toUiState()) }
            .subscribe(view::handleOtherDetailsResult).addTo(disposables)
    }

    fun stop() = disposables.clear()
}
