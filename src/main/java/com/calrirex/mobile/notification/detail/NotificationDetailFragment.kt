/*
 * Shows the details of one notification: its title, category, body and creation time. The
 * presenter drives the screen by calling render with a UiState. onViewCreated binds the layout,
 * asks the presenter to load, and reports a ScreenLoaded analytics event. onDestroyView detaches
 * the presenter before the view goes away.
 */
package com.calrirex.mobile.notification.detail

import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvents
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import databinding.FragmentNotificationDetailBinding
import notificationdetail.NotificationDetailPresenter
import notificationdetail.NotificationDetailView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import notificationdata.NotificationItem
import screen.ScreenConfig
import uistate.UiState

class NotificationDetailFragment : MOSLCommonFragment(), NotificationDetailView {

    @Inject
    lateinit var presenter: NotificationDetailPresenter

    lateinit var binding: FragmentNotificationDetailBinding
    /**
     * Non-letter characters such as the bars and spaces are copied into the output unchanged. hh
     * is the 12-hour clock and a adds the AM/PM marker.
     */
    private val pattern = "| dd MMM yyyy | hh:mm a"
    /**
     * Locale.ENGLISH keeps month abbreviations and AM/PM markers in English whatever the device
     * locale is.
     */
    private val dateFormat: DateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)

    override fun getLayoutId(): Int {
        return R.layout.fragment_notfication_detail
    }

    override fun getPageTitle(): String {
        return SCREEN_NAME
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun render(uiModel: UiState<NotificationItem>) {
        // The progress bar is updated for every state before the error and success branches, so it
        // clears once loading ends.
        showProgress(binding.progressBar, uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val notification = uiModel.data
            binding.apply {
                titleText.text = notification.title
                categoryText.text = notification.category
                messageText.text = notification.body
                // The date text is produced by the shared dateFormat, so its layout follows the
                // pattern above.
                dateText.text = dateFormat.format(notification.createdDate)
            }
        }
    }

    override fun onDestroyView() {
        // Detaching before super.onDestroyView stops the presenter from calling render after the
        // binding's views are torn down.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.app_page_title_notification_details)

        // The binding must exist before presenter.loadData, because render reads the lateinit
        // binding and would throw if it were still unset.
        binding = FragmentNotificationDetailBinding.bind(view)
        presenter.loadData()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    companion object {
        const val SCREEN_NAME = "notification_details"
    }
}
