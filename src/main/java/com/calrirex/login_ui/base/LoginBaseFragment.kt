/*
 * Hosts the login screen. It resolves a LoginType from the "pageId" argument, swaps the matching
 * child fragment into flLayout, and fills two action rows from the row data LoginTypeMapper
 * returns. Later type changes arrive on loginTypeSubject, which setupViews subscribes to and which
 * back presses and child callbacks feed. Each emission goes through applyLoginState, which stores
 * loginType and then either resets ekycHelper for Fallback or shows the fragment and binds the
 * rows. Login outcomes come back through onLoginResult, which can move to the OTP or PAN/DOB step
 * or open the fallback screen, while row clicks and LoginClick/BackClick events are exposed
 * through the contract's getters.
 */
package com.calrirex.login_ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import au.LoginNavigation
import au.LoginResultListener
import au.LoginType

import bu.LoginBaseContract
import bu.LoginPresenter
import com.calrirex.login_ui.base.LoginTypeMapper
import bu.RowData
import bu.UiEvent

import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.login_ui.R
import com.calrirex.login_ui.customer.CustomerLoginFragment
import com.calrirex.login_ui.forgotpassword.ForgotPasswordFragment
import com.calrirex.login_ui.openaccount.OpenAnAccountFragment
import com.calrirex.login_ui.openpandobdialog.OpenVerifyPanDobFragment
import com.calrirex.login_ui.secondFA.AuthenticationFragment
import com.calrirex.login_ui.secondFAOTPAuthentication.LoginOtpFragment
import com.calrirex.login_ui.secondFAOTPAuthentication.TwoFAOTPData
import com.calrirex.login_ui.signup.GuestLoginFragment
import com.calrirex.login_ui.verifypan.VerifyUserPageData

import user.UserManager

import logging.Logger

import fu.FragmentLoginBaseBinding

import ekyc.EkycHelper

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import uistate.UiState

import m60.StringDefaults

import mk.safeMap

import appupdate.AppUpdateInfoProvider

import errors.ErrorMapper

import logging.ErrorLogger

import login.LoginResponse

class LoginBaseFragment : BaseFragment(), LoginBaseContract,
    LoginResultListener {

    @Inject
    lateinit var presenter: LoginPresenter

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var ekycHelper: EkycHelper

    /**
     * Set at the start of onViewCreated; row binding and the click and tag getters all read it, so
     * none may run before that.
     */
    lateinit var binding: FragmentLoginBaseBinding

    /**
     * Carries type changes after startup. As a PublishSubject it keeps no last value, so only
     * emissions made after setupViews subscribes reach applyLoginState.
     */
    private val loginTypeSubject =
        PublishSubject.create<LoginType>()
    /**
     * Shared stream for LoginClick and BackClick, split by type in getLoginClicks and
     * getBackEvents; events sent with no subscriber are lost.
     */
    private val uiEvents =
        PublishSubject.create<UiEvent>()

    @Inject
    lateinit var appUpdateInfoProvider: AppUpdateInfoProvider

    private var isAuthenticationShown = false

    // ===================== LIFECYCLE =====================

    override fun getLayoutId() = R.layout.fragment_login_base

    /**
     * Current type, overwritten by every applyLoginState call and by onLoginResult. Because it is
     * lateinit, the back handlers and hideOptionalRows check isInitialized before reading it.
     */
    lateinit var loginType: LoginType


    @SuppressLint("CheckResult")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Bind first: everything below, including setupViews and hideOptionalRows, reads binding.
        binding = FragmentLoginBaseBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        // Subscribes to the relay before the presenter starts, so type changes the presenter
        // pushes are not missed.
        setupViews()
        // Reads the initial type from arguments and binds it directly, without going through the
        // relay.
        initLoginType(arguments)
        presenter.start()
        // Runs after presenter.start(). uiEvents is a PublishSubject, so a BackClick sent here
        // reaches only observers that already exist. It also hides both rows when
        // initLoginType did not bind them.
        hideOptionalRows()
        Logger.log("LifecycleCallBack onViewCreated")
    }

    override fun onStart() {
        super.onStart()
        Logger.log("LifecycleCallBack onStart")
    }

    override fun onResume() {
        super.onResume()
        Logger.log("LifecycleCallBack onResume")
    }


    override fun onPause() {
        super.onPause()
        Logger.log("LifecycleCallBack onPause")
    }

    override fun onStop() {
        super.onStop()
        Logger.log("LifecycleCallBack onStop")
    }


    /**
     * Presenter and ekycHelper are torn down before super, while this view still exists.
     */
    override fun onDestroyView() {
        presenter.release()
        ekycHelper.dispose()
        super.onDestroyView()
    }

    /**
     * Pairs each LoginType emitted on the relay with its two rows and hands the pair to
     * applyLoginState; the subscription is added to disposables.
     */
    @SuppressLint("CheckResult")
    private fun setupViews() {
        setToolbarTitle("")
        getLoginTypeRelay()
            .safeMap {
                it to LoginTypeMapper.rowsFor(
                    type = it,
                    context = requireContext()
                )
            }
            .subscribe {
                applyLoginState(it)
            }
            .addTo(disposables)
    }

    /**
     * With Guest, TwoFactorOtp or OpenVerifyPanDob and authentication pending, the base handler
     * decides. With no type set or code 0, it also decides. Otherwise CustomerLogin is emitted and
     * true is returned. For example, a Guest type with no pending authentication emits
     * CustomerLogin and consumes the press.
     */
    override fun onBackPressed(): Boolean {
        return if (shouldHandleBack()) {
            super.onBackPressed()
        } else {
            // code 0 is the customer login screen
            if (!::loginType.isInitialized || loginType.code() == 0) {
                super.onBackPressed()
            } else {
                // The emission reaches applyLoginState through setupViews' subscription, which
                // swaps in the customer fragment and its rows.
                loginTypeSubject.onNext(LoginType.CustomerLogin())
                return true
            }
        }
    }

    private fun shouldHandleBack(): Boolean {
        return ::loginType.isInitialized
                && (loginType is LoginType.Guest
                || loginType is LoginType.TwoFactorOtp
                || loginType is LoginType.OpenVerifyPanDob)
                && userManager.isAuthenticationPending()
    }

    /**
     * Reads loginType with no isInitialized check, so it must only be called once loginType is
     * set.
     */
    private fun isOtpOrPanFlow(): Boolean {
        return loginType is LoginType.TwoFactorOtp
                || loginType is LoginType.OpenVerifyPanDob
    }

    private fun initLoginType(arguments: Bundle?) {
        // Missing arguments or a missing pageId fall back to "customerlogin".
        val pageId = arguments
            ?.getString("pageId")
            ?: "customerlogin"

        loginType = LoginTypeMapper.fromPageId(pageId)

        val rows = LoginTypeMapper.rowsFor(
            loginType,
            context = requireContext()
        )

        // While an OTP or PAN/DOB step is pending, neither the fragment nor the rows are shown
        // here; hideOptionalRows handles that case.
        if (!(isOtpOrPanFlow() && userManager.isAuthenticationPending())) {
            applyLoginState(loginType to rows)
        }
    }

    private fun applyLoginState(
        state: Pair<LoginType, Pair<RowData, RowData>>) {

        // Stored even for Fallback, so back handling and later checks see the Fallback type.
        loginType = state.first

        when(loginType){
            is LoginType.Fallback -> {
                // Fallback leaves the current child fragment and rows as they are and only resets
                // ekycHelper.
                ekycHelper.reset()
            }

            else ->{
                // The type itself is passed along so that codes 5 and 6 can pull their payload
                // from it.
                showFragmentForType(state.first.code(), state.first)
                bindRows(state.second)
            }
        }


    }

    /**
     * The first element drives row 1, the customer login row; the second drives row 2, the open
     * account row.
     */
    private fun bindRows(rows: Pair<RowData, RowData>) {
        bindRow1(binding, rows.first)
        bindRow2(binding, rows.second)

    }

    /**
     * Unlike row 2, row 1 also toggles ivLoginTypeDark from isActionVisible. Its actionTag is what
     * getSelectedLoginType casts back to a LoginType, so it must be one.
     */
    private fun bindRow1(
        binding: FragmentLoginBaseBinding,
        rowData: RowData
    ) {
        binding.rowCustomerLogin.visibility =
            if (rowData.isVisible) View.VISIBLE else View.GONE

        binding.tvLoginTypeNAme.text = rowData.title
        binding.btnRow1.text = rowData.actionText
        binding.btnRow1.tag = rowData.actionTag

        binding.ivLoginTypeDark.visibility =
            if (rowData.isActionVisible) View.VISIBLE else View.GONE
    }

    private fun bindRow2(
        binding: FragmentLoginBaseBinding,
        rowData: RowData
    ) {
        binding.rowOpenAccount.visibility =
            if (rowData.isVisible) View.VISIBLE else View.GONE

        binding.tvOpenAccountTitle.text = rowData.title
        binding.btnRow2.text = rowData.actionText
        binding.btnRow2.tag = rowData.actionTag
    }

    override fun getLoginClicks(): Observable<UiEvent.LoginClick> =
        uiEvents.ofType(UiEvent.LoginClick::class.java)

    override fun getBackEvents(): Observable<UiEvent.BackClick> =
        uiEvents.ofType(UiEvent.BackClick::class.java)

    override fun getLoginTypeRelay(): PublishSubject<LoginType> =
        loginTypeSubject




    // ===================== UI EVENTS =====================




    override fun onLoginResult(state: UiState<LoginResponse>) {

        // The error is logged and mapped to a message dialog whose callback finishes and removes
        // the whole task.
        if (state is UiState.ErrorState){
            errorLogger.logError("LoginBase", "Login/2FA", state.error)
            val vm = ErrorMapper.toAppError(state.error)
            showMessageDialog(
                vm.getMessage(requireContext()),
                false
            ) { requireActivity().finishAndRemoveTask() }
        }

        if (state is UiState.SuccessState) {
            val response = state.data
            // The OTP step builds TwoFAOTPData and the PAN step builds VerifyUserPageData, with
            // client code and password taken from stored user info through
            // StringDefaults.orDefault. For any other step loginType is left as it is, and its
            // current fragment and rows are applied again.
            response.twoFactor?.let {
                if (it.step.isOtpStep()) {
                    val otpData = TwoFAOTPData(
                        loginOTPTokenInfo = it.tokenInfo,
                        resendAfter = it.resendAfter,
                        message = it.message,
                        clientCode = StringDefaults.orDefault(userManager.getUserInfo()?.clientCode),
                        password = StringDefaults.orDefault(userManager.getUserInfo()?.password)
                    )
                    loginType = LoginType.TwoFactorOtp(otpData)
                } else if (it.step.isPanStep()) {
                    val verifyPanDobData = VerifyUserPageData(
                        token = it.tokenInfo.token,
                        clientCode = StringDefaults.orDefault(userManager.getUserInfo()?.clientCode),
                        password = StringDefaults.orDefault(userManager.getUserInfo()?.password)
                    )
                    loginType = LoginType.OpenVerifyPanDob(verifyPanDobData)
                }
                applyLoginState(loginType to LoginTypeMapper.rowsFor(
                    type = loginType,
                    context = requireContext()
                ))
            }

            // With no pending update, the fallback screen opens only if the response requires it
            // or has a URL. A forced update sends LoginClick instead, with no fallback. A
            // non-forced update behaves like no update. For example, a non-forced update with
            // hasFallbackUrl true opens the fallback screen.
            response.fundTransfer?.let {
                val rollbackUpdateState = appUpdateInfoProvider.pendingUpdate()
                if (rollbackUpdateState == null) {
                    if (it.requiresFallback() || it.hasFallbackUrl()) {
                        openFallbackScreen()
                    }
                } else if (rollbackUpdateState.forced) {
                    uiEvents.onNext(UiEvent.LoginClick)
                } else if (it.requiresFallback() || it.hasFallbackUrl()) {
                    openFallbackScreen()
                }
            }

        }

    }

    private fun openFallbackScreen(){
        // The callback emits LoginClick on uiEvents, so it reaches getLoginClicks subscribers.
        LoginNavigation.openFallback(this) {
            uiEvents.onNext(UiEvent.LoginClick)
        }
    }

    private fun hideOptionalRows() {
        if (!::loginType.isInitialized || (isOtpOrPanFlow() && userManager.isAuthenticationPending())) {
            binding.rowCustomerLogin.visibility = View.GONE
            binding.rowOpenAccount.visibility = View.GONE
        }
        // isInitialized is tested before isOtpOrPanFlow, which would throw on an unset lateinit.
        if (userManager.isAuthenticationPending() && ::loginType.isInitialized && isOtpOrPanFlow()) {
            uiEvents.onNext(UiEvent.BackClick)
        }
    }

    /**
     * Builds a new child fragment for the given code. Codes outside 0 to 6 get a
     * CustomerLoginFragment without arguments, while code 0 receives this fragment's own
     * arguments.
     */
    private fun showFragmentForType(
        loginType: Int,
        type: LoginType?
    ) {
        // loginType is the code of the LoginType to show
        val fragment: Fragment = when (loginType) {
            0 -> {
                CustomerLoginFragment().apply {
                    arguments = this@LoginBaseFragment.arguments
                }
            }

            1 -> {
                GuestLoginFragment()
            }

            2 -> {
                ForgotPasswordFragment()
            }

            3 -> {
                OpenAnAccountFragment()
            }

            4 -> {
                isAuthenticationShown = true
                AuthenticationFragment()
            }

            5 -> {
                // The payload is stored under "pageDataOtp" only if it is TwoFAOTPData; otherwise
                // the fragment gets an empty bundle.
                LoginOtpFragment().apply {
                    arguments = Bundle().apply {
                        (type?.payload() as? TwoFAOTPData)?.let {
                            putParcelable("pageDataOtp", it)
                        }
                    }
                }
            }

            6 -> {
                // Same pattern under "openPanDobArgs", for VerifyUserPageData only.
                OpenVerifyPanDobFragment().apply {
                    arguments = Bundle().apply {
                        (type?.payload() as? VerifyUserPageData)?.let {
                            putParcelable("openPanDobArgs", it)
                        }
                    }
                }
            }

            else -> {
                CustomerLoginFragment()
            }
        }

        // AuthenticationFragment fills the container's height; every other fragment wraps its
        // content.
        if (fragment is AuthenticationFragment) {
            binding.container.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            binding.container.layoutParams.height =
                ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // replace removes whatever child is in flLayout. commit is asynchronous, so the new
        // fragment is not yet attached when this returns.
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            replace(
                R.id.flLayout,
                fragment
            )
            commit()
        }
    }


    /**
     * Retry only resets ekycHelper, the same step a Fallback type takes in applyLoginState.
     */
    override fun onRetry() {
        ekycHelper.reset()
    }

    /**
     * Built from the bound buttons, so this and getRow2ActionClicks must be called after
     * onViewCreated has set binding.
     */
    override fun getRow1ActionClicks(): Observable<Unit> =
        binding.btnRow1
            .clicks()

    override fun getRow2ActionClicks(): Observable<Unit> =
        binding.btnRow2
            .clicks()

    /**
     * Precondition: bindRow1 must already have set a LoginType tag; a null or other tag makes the
     * cast fail.
     */
    override fun getSelectedLoginType(): LoginType =
        binding.btnRow1.tag as LoginType

    /**
     * Both this and onLoginTypeChanged go through the relay instead of calling applyLoginState
     * directly, so the change takes the same path as back navigation.
     */
    override fun onCustomerSelected(customerLogin: LoginType.CustomerLogin) {
        getLoginTypeRelay()
            .onNext(customerLogin)
    }

    override fun onLoginTypeChanged(loginType: LoginType) {
        getLoginTypeRelay()
            .onNext(loginType)
    }
}
