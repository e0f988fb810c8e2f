/*
 * On a generate tap, checks the user ID and the PAN or date of birth, then renders either the
 * validator's error at once or the repository's states on the main thread. Clicks and requests are
 * held in separate disposable sets, and detach clears both.
 */
package forgotpassword

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import login.LoginRepository
import uistate.UiState
import validation.LoginValidator

/** A forgotten password: the user ID and its PAN or date of birth have the server send an OTP. */
class ForgotPasswordPresenter @Inject constructor(
    private val view: ForgotPasswordView,
    private val repository: LoginRepository
) {
    private val disposables = CompositeDisposable()
    /**
     * Holds the click subscription from the RxJava 3 view stream, apart from the RxJava 2 request
     * set.
     */
    private val clicks = io.reactivex.rxjava3.disposables.CompositeDisposable()

    fun attach() {
        clicks.add(view.getGenerateClicks().subscribe { generate() })
    }

    fun detach() {
        clicks.clear()
        // Clearing drops any request in flight, so no result is rendered to a detached view.
        disposables.clear()
    }

    private fun generate() {
        // A non-null validator result is an error: it is rendered, and no request is sent.
        LoginValidator.forgotPassword(view.getUserId(), view.getPanDob())?.let {
            view.render(UiState.ErrorState(it))
            return
        }
        repository.forgotPassword(view.getUserId(), view.getPanDob())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view.render(it) }
            .addTo(disposables)
    }
}
