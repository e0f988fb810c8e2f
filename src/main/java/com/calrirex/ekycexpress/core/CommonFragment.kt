package com.calrirex.ekycexpress.core

import en.OtherDetailsAction
import android.os.Bundle
import android.view.View
import com.calrirex.app.coreui.base.BaseFragment
import errors.ApiError
import messages.MessageHelper
import io.reactivex.subjects.PublishSubject
import session.SessionManager
import timer.InactivityTimer
import drishti.DrishtiEvent
import usermanager.UserManager2 as UserManager
import analytics.AnalyticsEvents
import com.calrirex.app.coreui.base.BaseActivity
import javax.inject.Inject

/**
 * Base for the eKYC screens. It shows messages, forwards Torvenor results into events and runs an
 * inactivity timer.
 */
abstract class CommonFragment() : BaseFragment() {
    lateinit var sessionManager: SessionManager
    @Inject lateinit var userManager: UserManager


    private var pageViews: MutableMap<Int, View?> = mutableMapOf()
    private var inactivityTimer: InactivityTimer? = null

    val events: PublishSubject<OtherDetailsAction> = PublishSubject.create()
    val eventSource: PublishSubject<AnalyticsEvents> = PublishSubject.create()


    /**
     * requireView and requireActivity throw when there is no view or activity, so call these only
     * while the view exists.
     */
    /** Readies the page's view: the keyboard the page before left open is hidden. */
    fun prepareView() {
        hideKeyboard(view)
    }

    fun showInfoMessage(message: String) {
        hideKeyboard(requireView())
        MessageHelper.showInfo(requireActivity(), message)
    }

    fun showSuccessMessage(message: String) {
        hideKeyboard(requireView())
        MessageHelper.showInfo(requireActivity(), message)
    }

    fun showErrorMessage(error: String) {
        hideKeyboard(requireView())
        MessageHelper.showError(requireActivity(), error)
    }

    fun showApiError(error: ApiError) {
        hideKeyboard(requireView())
        MessageHelper.showError(requireActivity(), error.getMessage(requireContext()))
    }

    fun showThrowableError(t: Throwable) {
        hideKeyboard(requireView())
        showApiError(toApiError(t))
    }

    /** Shows the host's loader while [loading], hides it after. */
    fun handleProgress(loading: Boolean) {
        val host = activity as? BaseActivity ?: return
        if (loading) host.showLoader() else host.hideLoader()
    }

    /** The older steps' names for the loader, a failed call and a short message. */
    fun toggleLoader(loading: Boolean) = handleProgress(loading)

    fun handleError(error: Throwable) = showThrowableError(error)

    fun showToast(message: String) = showInfoMessage(message)

    fun setLoading(loading: Boolean) = handleProgress(loading)

    fun doLoading(loading: Boolean) = handleProgress(loading)

    /** Called each time the page starts; a step sets up the host's toolbar there. */
    open fun onStartFragment() {}

    override fun onStart() {
        super.onStart()
        onStartFragment()
    }

    /** The kind of lead a step shows itself for; "" unless the step reads it. */
    open fun getUserType(): String = ""

    fun showError(event: errors.ErrorEvent) = showErrorMessage(event.message)

    fun showWarning(error: String) {
        hideKeyboard(requireView())
        MessageHelper.showWarning(requireActivity(), error)
    }

    fun postTorvenorKycFailure(documentId: String, messageResponse: String) {
        events.onNext(OtherDetailsAction.TorvenorKycFailure(documentId, messageResponse))
        onTorvenorKycFailure(documentId, messageResponse)
    }

    fun postTorvenorKycSuccess(documentId: String, messageResponse: String) {
        events.onNext(OtherDetailsAction.TorvenorKycSuccess(documentId, messageResponse))
        onTorvenorKycSuccess(documentId, messageResponse)
    }

    /** A screen that started a KYC session takes its outcome here (the host hands it to the current screen). */
    open fun onTorvenorKycSuccess(documentId: String, messageResponse: String) {}

    open fun onTorvenorKycFailure(documentId: String, messageResponse: String) {}


    fun startInactivityTimer(publishDrishtiEvent: PublishSubject<DrishtiEvent>) {
        // 3 * 60 gives 180 seconds.
        inactivityTimer = InactivityTimer(
            onTimeout = Runnable { this.publishTimeout(publishDrishtiEvent, this) },
            initialDelaySeconds = 3 * 60,
            loop = true
        )
    }

    /**
     * The timeout is published once, then the timer is cancelled and cleared. So, despite loop =
     * true, this callback fires at most once per start.
     */
    private fun publishTimeout(
        publishDrishtiEvent: PublishSubject<DrishtiEvent>,
        commonFragment: CommonFragment
    ) {
        publishDrishtiEvent.onNext(DrishtiEvent.Timeout)
        commonFragment.stopInactivityTimer()
    }


    /**
     * This can be called repeatedly. Once cleared, later calls do nothing.
     */
    fun stopInactivityTimer() {
        if (inactivityTimer != null) {
            inactivityTimer?.cancel()
            inactivityTimer = null
        }
    }

    /** Called with the page's arguments each time its view is made, after onViewCreated. */
    open fun onInitialize(data: Bundle) {}

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        onInitialize(arguments ?: Bundle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }


    open fun clearViews() {
        pageViews.clear()


    }

}
