/*
 * Fetches one notification for the signed-in client and passes each UiState of that load to the
 * view. detachView drops a load that is still pending.
 */
package notificationdetail

import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import notificationdata.NotificationApi
import schedulers.RxSchedulers
import user.UserManager
import javax.inject.Inject

/** Loads the notification the page's "id" (or a deep link's "newsId") argument names. */
class NotificationDetailPresenter @Inject constructor(
    private val view: NotificationDetailView,
    private val api: NotificationApi,
    private val userManager: UserManager,
    private val args: Bundle
) {

    private val disposables = CompositeDisposable()

    fun loadData() {
        // The "id" argument wins. When neither "id" nor "newsId" is set, the request goes out with
        // an empty id.
        val id = args.getString("id") ?: args.getString("newsId").orEmpty()
        api.notification(id, userManager.clientCode()).compose(RxSchedulers.toUiState())
            .subscribe { view.render(it) }.addTo(disposables)
    }

    fun detachView() = disposables.clear()
}
