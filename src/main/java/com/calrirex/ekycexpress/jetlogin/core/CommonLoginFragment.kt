package com.calrirex.ekycexpress.jetlogin.core

import com.calrirex.app.coreui.base.BaseFragment
import rj.ApiError
import vl.MessageUtils

open class CommonLoginFragment : BaseFragment() {

    /**
     * Every failure is turned into an ApiError first, so exceptions and API errors show the same
     * error dialog.
     */
    fun showException(t: Throwable) {
        showApiError(t.toApiError())
    }

    fun showApiError(error: ApiError) {
        MessageUtils.showErrorDialog(requireActivity(), error.toMessage(requireContext()))
    }

    fun showMessage(message: String) {
        MessageUtils.showToast(requireActivity(), message)
    }
}
