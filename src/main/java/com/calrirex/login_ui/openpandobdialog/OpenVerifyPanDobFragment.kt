/*
 * Runs the PAN/DOB verification screen as a PanDobView. It reports user events to the presenter
 * through one PublishSubject, filtered by event type. verifyUser sends the page's credentials to
 * UserValidationManager. A Valid result emits VerifyDob. On an error, it either shows a biometric
 * prompt that emits Back or pushes LoginType.Clear into the relay. The presenter starts only after
 * the binding is set, and it is destroyed before the view is torn down.
 */
package com.calrirex.login_ui.openpandobdialog

import android.os.Bundle
import android.view.View
import au.BiometricPromptHelper
import au.LoginType
import au.LoginTypeRelay
import ax.OpenPanDobBinding
import bv.ValidationRequest
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.login_ui.R
import com.calrirex.login_ui.verifypan.VerifyUserPageData
import validation.ActionResult
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import ku.PanDobPresenter
import ku.PanDobUiEvent
import ku.PanDobView
import analytics.AnalyticsEvents
import validation.UserValidationManager

class OpenVerifyPanDobFragment : BaseFragment(), PanDobView {

    lateinit var binding: OpenPanDobBinding
    @Inject lateinit var presenter: PanDobPresenter
    @Inject lateinit var userValidationManager: UserValidationManager
    /**
     * One subject feeds every observe method, and a PublishSubject does not replay, so events
     * emitted before a subscriber exists are dropped.
     */
    private val uiEvents: PublishSubject<PanDobUiEvent> = PublishSubject.create()

    override fun getLayoutId(): Int = R.layout.fragment_open_verify_pan_dob

    override fun observeBackEvents(): Observable<PanDobUiEvent.Back> {
        return uiEvents.ofType(PanDobUiEvent.Back::class.java)
    }

    override fun observeDobEvents(): Observable<PanDobUiEvent.VerifyDob> {
        return uiEvents.ofType(PanDobUiEvent.VerifyDob::class.java)
    }

    override fun onLoginTypeSelected(loginType: LoginType) {
        LoginTypeRelay.of(this).onNext(loginType)
    }

    override fun verifyUser(args: VerifyUserPageData) {
        // The request is built from the token, client code and password in that order.
        val request = ValidationRequest(args.token, args.clientCode, args.password)
        userValidationManager.validate(
            request,
            actionSuccess = { result ->
                if (result == ActionResult.Valid) {
                    uiEvents.onNext(PanDobUiEvent.VerifyDob)
                }
            },
            actionError = { isBiometricEnabled ->
                if (isBiometricEnabled) {
                    BiometricPromptHelper.show(this) { uiEvents.onNext(PanDobUiEvent.Back) }
                } else {
                    LoginTypeRelay.of(this).onNext(LoginType.Clear())
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before anything else runs, so it is ready before the presenter
        // starts.
        binding = OpenPanDobBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the base class tears down the view.
        presenter.onDestroy()
        super.onDestroyView()
    }
}
