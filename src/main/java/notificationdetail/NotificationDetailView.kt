package notificationdetail

import notificationdata.NotificationItem
import uistate.UiState

/** The notification detail page as its presenter sees it. */
interface NotificationDetailView {
    fun render(uiModel: UiState<NotificationItem>)
}
