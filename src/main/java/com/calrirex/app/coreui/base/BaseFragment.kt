package com.calrirex.app.coreui.base

import analytics.AnalyticsEvents
import android.os.Bundle
import errors.ApiError
import errors.ErrorMapper
import messages.MessageHelper
import io.reactivex.subjects.PublishSubject

/**
 * A page of the app: it reports its analytics events, and its host forwards back presses,
 * resumes, page selections and requests to show one of its inner pages.
 */
abstract class BaseFragment : LeanBaseFragment() {

    val analyticsEvents: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    /** Whether the page handled the back press; by default it leaves it to the host. */
    open fun onBackPressed(): Boolean = false

    /** Called by the host when this page comes back into view. */
    open fun onResumeFragment() {}

    /** Called by the host when this page is selected in a pager. */
    open fun onSelected() {}

    /** Asks the page to show the inner page named in [args]. */
    open fun onSelectPage(args: Bundle) {}

    /** Shows or hides the host's loading indicator. */
    fun showLoading(show: Boolean) {
        (activity as? BaseActivity)?.run { if (show) showLoader() else hideLoader() }
    }

    fun showLoading() = showLoading(true)

    fun hideLoading() = showLoading(false)

    fun showError(error: ApiError) {
        MessageHelper.showError(requireActivity(), error.getMessage(requireContext()))
    }

    protected fun toApiError(t: Throwable): ApiError = ErrorMapper.map(t)

    @JvmName("throwableToApiError")
    protected fun Throwable.toApiError(): ApiError = ErrorMapper.map(this)
}
