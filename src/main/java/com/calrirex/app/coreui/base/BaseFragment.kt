package com.calrirex.app.coreui.base

import analytics.AnalyticsEvents
import viewutils.showKeyboard
import androidx.annotation.StringRes
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.calrirex.app.coreui.R
import errors.ApiError
import errors.ErrorMapper
import messages.MessageHelper
import io.reactivex.subjects.PublishSubject
import viewutils.AlertDialogs

/**
 * A page of the app: it reports its analytics events, and its host forwards back presses,
 * resumes, page selections and requests to show one of its inner pages. It shows its progress,
 * its failures and its messages the same way on every page.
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

    /** Called when the page goes away with its host, which is finishing. */
    open fun onExit() {}

    override fun onDestroy() {
        if (activity?.isFinishing == true) onExit()
        super.onDestroy()
    }

    fun setToolbarTitle(title: String) {
        activity?.title = title
    }

    fun setToolbarTitle(@StringRes titleRes: Int) = setToolbarTitle(getString(titleRes))

    /** Takes the focus for [view] and shows the keyboard for it. */
    fun focusAndShowKeyboard(view: View) = showKeyboard(view)

    fun showProgress(progressBar: View, visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Tells the user what went wrong, as [ErrorMapper] words it. */
    fun showError(error: Throwable) {
        showMessage(ErrorMapper.toAppError(error).getMessage(requireContext()))
    }

    open fun showMessage(message: String) {
        AlertDialogs.alert(requireContext(), message, getString(R.string.alert_dialog_title))
    }

    /** Shows [message]; its OK button runs [action]. */
    fun showMessageDialog(message: String, cancelable: Boolean, action: () -> Unit): AlertDialog =
        AlertDialogs.actionableAlert(requireContext(), message, cancelable, R.string.button_label_ok, action)

    /** Asks about [message]; [action] gets true for OK (or [positiveButton]) and false for Cancel (or [negativeButton]). */
    fun showAlert(
        message: String, cancelable: Boolean, @StringRes positiveButton: Int = R.string.button_label_ok,
        @StringRes negativeButton: Int = android.R.string.cancel,
        action: (Boolean) -> Unit
    ): AlertDialog =
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positiveButton) { _, _ -> action(true) }
            .setNegativeButton(negativeButton) { _, _ -> action(false) }
            .show()

    /** Shows or hides the host's loading indicator. */
    open fun showLoading(show: Boolean) {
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
