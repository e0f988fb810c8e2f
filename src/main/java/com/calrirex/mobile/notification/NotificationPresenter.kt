package com.calrirex.mobile.notification

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.core.PageRegistry
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import notificationdata.NotificationApi
import notificationdata.NotificationsUiModel
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager
import javax.inject.Inject

/**
 * Loads the user's notifications, shows those of the tab chosen, opens a notification's details
 * (also the one a push message's deep link names by "newsId") and follows a notification's link.
 */
class NotificationPresenter @Inject constructor(
    private val view: NotificationView,
    private val api: NotificationApi,
    private val userManager: UserManager,
    private val navigator: PageNavigator,
    private val args: Bundle
) {

    private val disposables = CompositeDisposable()
    private var model: NotificationsUiModel? = null

    fun load() {
        disposables.clear()
        view.getTabClicks().subscribe { title -> model?.let { view.showNotifications(it.itemsOf(title.title)) } }.addTo(disposables)
        view.getItemClickEvents().subscribe { openDetail(it.item.id) }.addTo(disposables)
        view.getNotificationClicks().subscribe { click -> click.item.link?.let { openLink(it) } }.addTo(disposables)
        api.notifications(userManager.clientCode()).compose(RxSchedulers.toUiState()).subscribe { state ->
            view.render(state)
            if (state is UiState.SuccessState) {
                model = state.data
                view.showNotifications(state.data.items())
                args.getString(ARG_NEWS_ID)?.let {
                    args.remove(ARG_NEWS_ID)
                    openDetail(it)
                }
            }
        }.addTo(disposables)
    }

    private fun openDetail(id: String) = navigator.open(DETAIL_PAGE, bundleOf(ARG_ID to id))

    /** An app link, "sample://app.example/<page>?…" or just "<page>?…", opens that page with the link's parameters. */
    private fun openLink(link: String) {
        val uri = Uri.parse(if (link.contains("://")) link else "sample://app.example/$link")
        PageRegistry.pageIdOf(uri)?.let { navigator.open(it, PageRegistry.argumentsOf(uri)) }
    }

    fun detach() = disposables.clear()

    companion object {
        /** The notification a push message's deep link ("…/notification?newsId=…") names. */
        const val ARG_NEWS_ID = "newsId"
        const val ARG_ID = "id"
        const val DETAIL_PAGE = "notification_details"
    }
}
