package com.calrirex.ekycexpress.jetlogin.core

import com.calrirex.app.coreui.base.BaseFragment
import errors.ApiError
import message.MessageUtils

abstract class CommonLoginFragment : BaseFragment() {

    /**
     * Every failure is turned into an ApiError first, so exceptions and API errors show the same
     * error dialog.
     */
    fun showException(t: Throwable) {
        showApiError(t.toApiError())
    }

    fun showApiError(error: ApiError) {
        MessageUtils.showErrorDialog(requireActivity(), error.getMessage(requireContext()))
    }

    override fun showMessage(message: String) {
        MessageUtils.showToast(requireActivity(), message)
    }

    /** Tells the user of a failed call. */
    fun handleErrors(t: Throwable) = showException(t)

    /** Shows or hides the lead form's loading indicator. */
    fun ekycRegisterDisplayLoading(show: Boolean) = showLoading(show)
}
