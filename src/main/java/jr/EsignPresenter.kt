package jr

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The older e-sign step's presenter. The step keeps its sign and consent events in its own
 * subjects, so the presenter holds only the subscriptions of one attachment: attach starts a fresh
 * set, detach releases it.
 */
class EsignPresenter @Inject constructor() {

    private val disposables = CompositeDisposable()

    fun attach() = disposables.clear()

    fun detach() = disposables.clear()
}
