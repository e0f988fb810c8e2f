/*
 * Drives the eKYC email step of login: it decides which email entry views to show, exposes user
 * input to an injected presenter as Rx streams, and renders the presenter's OTP-send, verify and
 * user-details results. onViewCreated binds the layout, runs setupView and only then attaches the
 * presenter, so the streams read binding views that already exist. A successful OTP send opens an
 * OTP bottom sheet. A verify response with status "1" is pushed onto the shared subject, which the
 * presenter reads through observeEmailEvents. previousEmail and primaryEmailId are filled during
 * setup and read later by onEmailChanged and googleEmailClicks.
 */
package com.calrirex.ekycexpress.jetlogin.jetverifyemailotp

import network.ApiException
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import analytics.AnalyticsHelper
import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import com.calrirex.ekycexpress.jetlogin.core.CommonLoginFragment
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import com.calrirex.ekycexpress.jetlogin.otpsheet.EkycBottomOtpSheet
import com.calrirex.ekycexpress.login.R
import databinding.FragmentEkycEmailBinding
import dialog.ProgressDialog
import domain.EmailVerifyResponse
import domain.OtpSendResponse
import usermanager.UserManager2 as UserManager
import extensions.endDrawable
import analytics.CleverTapLogger
import model.UserDetails
import presentation.EkycEmailPresenter
import presentation.EkycEmailView
import event.UiEvent
import uistate.UiState
import tracking.EventTracker
import trader.CheckTraderApp as TraderAppChecker
import ol.ErrorUtils
import javax.inject.Inject

class EkycEmailFragment : CommonLoginFragment(), EkycEmailView {

    lateinit var binding: FragmentEkycEmailBinding
    lateinit var googleHelper: ProgressDialog
    @Inject lateinit var presenter:EkycEmailPresenter
    /**
     * Carries UI events from this fragment; only EmailVerified is emitted here, from
     * renderEmailVerify, and observeEmailEvents filters for it.
     */
    private val subject = UiEvent.createSubject()
    /**
     * The stored user's email as it was prefilled in setupView; onEmailChanged compares input
     * against it, and it stays empty when no prefill happened.
     */
    private var previousEmail: String = ""
    @Inject lateinit var userManager: UserManager
    /**
     * Name of the first Google account on the device, set by showGoogleAccountOption; empty when
     * there is none, in which case the Google button is hidden.
     */
    private var primaryEmailId: String = ""
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var cleverTapLogger: CleverTapLogger
    @Inject lateinit var checkTraderApp: TraderAppChecker
    private var emailChanged = false
    override fun onEmailChanged(emailId: String) {
        emailChanged = emailId.isEmpty() || (emailId != previousEmail && emailId.isNotEmpty())
    }
    override fun isEmailChanged(): Boolean {
        return emailChanged
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ekyc_email_screen
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        // Detaching first stops the presenter before the view and its click and text streams are
        // torn down.
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentEkycEmailBinding.bind(view)
        setupView()
        // Attach runs after setupView so the presenter subscribes to streams on a bound,
        // configured view.
        presenter.attach()
    }

    private fun setupView() {
        showGoogleAccountOption()
        val shouldShowEmailField = arguments?.getBoolean(ARG_SHOW_EMAIL) ?: false
        // A null user or null emailVerified falls back to true and skips this branch, so only an
        // explicitly unverified user gets the locked field with the stored email.
        if(!(userManager.getUser()?.emailVerified ?: true)){
            previousEmail = userManager.getUser()?.email ?: ""
            binding.etEmail.setText(previousEmail)
            // The field is locked and the Google option and "or" label are hidden, so the
            // unverified stored email is the only one that can be submitted.
            binding.etEmail.isEnabled = false
            binding.etEmail.endDrawable = null
            binding.tvOr.visibility = View.GONE
            binding.googleContainer.visibility = View.GONE
            showEmailInputViews()
        } else if (shouldShowEmailField) {
            previousEmail = userManager.getUser()?.email ?: ""
            binding.etEmail.setText(previousEmail)
            binding.etEmail.endDrawable =ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_ic_edit_icon)
            // Tapping the prefilled email clears it so another one can be typed
            disposables.add(binding.etEmail.clicks().subscribe {
                // The drawable doubles as a one-shot flag: the first tap clears the text and
                // removes it, and later taps leave typed text alone.
                if (binding.etEmail.endDrawable != null) {
                    binding.etEmail.setText("")
                    binding.etEmail.endDrawable = null
                }
            })
            showEmailInputViews()
        } else {
            binding.etEmail.endDrawable = null
        }
        // Tapping "use another email" reveals the entry views, which stay hidden by default in the
        // final else branch.
        disposables.add(binding.tvUseAnotherEmail.clicks().subscribe {
            showEmailInputViews()
        })
        binding.etEmail.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
            // Focusing the field removes any error left by a failed OTP send.
            ErrorUtils.clearError(binding.tilEmail)
            }
        }

        // String?.equals returns false when the user or signInType is null, so this block runs
        // only for an exact "1". It comes after the branches above and can overwrite their field
        // text and lock the field.
        if(userManager.getUser()?.signInType.equals("1"))
        {
            binding.emailDivider.visibility=View.GONE
            binding.emailHint.visibility=View.VISIBLE
            binding.btnProceed.visibility=View.VISIBLE
            binding.etEmail.setText(userManager.getUser()?.email.orEmpty())
            binding.etEmail.isEnabled = false;
        }

        (requireActivity() as LoginActivity)
            .setHeaderVisible(false)
            (requireActivity() as LoginActivity)
                .setupToolbar(false, 0, 0)
        }



    private fun showEmailInputViews() {
        binding.tvUseAnotherEmail.visibility = View.GONE
        binding.tvEmailIdTitle.visibility = View.VISIBLE
        binding.tilEmail.visibility = View.VISIBLE
        binding.btnProceed.visibility = View.VISIBLE
    }

    override fun emailTextChanges(): Observable<String> {
        // Each text edit is emitted as a plain String for the presenter; rxbinding's textChanges
        // also emits the current text when subscribed.
        return binding.etEmail.textChanges().map { it.toString() }
    }

    override fun observeEmailEvents(): Observable<UiEvent.EmailVerified> {
        return subject.ofType(UiEvent.EmailVerified::class.java)
    }

    override fun proceedClicks(): Observable<String> {
        return binding.btnProceed.clicks().map {
            // Each click sends whatever the field holds at that moment, including an empty string.
            binding.etEmail.text.toString()
        }
    }

    override fun googleEmailClicks(): Observable<String> {
        return binding.googleContainer.clicks().map {
            // Sends the Google account name found during setup, not the field contents.
            primaryEmailId
        }
    }

    override fun renderOtpSend(uiModel: UiState<OtpSendResponse>) {
        showLoading(uiModel.isLoading)
        // An ApiException is shown as an invalid-email error on the input layout. Any other
        // failure goes to the generic showException.
        uiModel.onError {
            when (it) {
                is ApiException -> {
                    binding.tilEmail.isErrorEnabled = true
                    ErrorUtils.showError(binding.tilEmail, "Please Enter Valid Email ID")
                }
                else -> showException(it)
            }
        }

        uiModel.onSuccess { response ->
            if (userManager.isLoggedIn()) {
                val user = userManager.getUser()
                analyticsHelper.logEvent("email_submitted", Bundle().apply {
                    putString("ekycuserid", user?.ekycUserId ?: "")
                    putString("lsqid", user?.lsqId ?: "")
                    putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                })
                val params = HashMap<String, String>()
                params["mobile_number"] = userManager.getUser()?.mobile ?: ""
                cleverTapLogger.logEvent("email_submitted", params)
            }
            // The sheet receives the email and uniqueId from the send response, which the OTP
            // entry in the sheet relies on.
            val bottomSheet = EkycBottomOtpSheet()
            bottomSheet.show(childFragmentManager, "email_otp")
            bottomSheet.setSheetTitle(getString(R.string.ekyc_email_otp_sheet_title))
            bottomSheet.setEmailAndUniqueId(response.email, response.uniqueId)
        }
    }

    override fun renderEmailVerify(uiModel: UiState<EmailVerifyResponse>) {
        showLoading(uiModel.isLoading)
        uiModel.onError {
            // The field is cleared on both failure and success, so a retry starts from an empty
            // input.
            binding.etEmail.text?.clear()
            showException(it)
        }

        uiModel.onSuccess { response ->
            if (userManager.isLoggedIn()) {
                val user = userManager.getUser()
                analyticsHelper.logEvent("email_verified", Bundle().apply {
                    putString("ekycuserid", user?.ekycUserId ?: "")
                    putString("lsqid", user?.lsqId ?: "")
                    putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                    putString("email_id", binding.etEmail.text.toString())
                    putString("signin_with_google", "yes")
                })

                val params = HashMap<String, String>()
                params["mobile_number"] = userManager.getUser()?.mobile ?: ""
                params["email_id"] = binding.etEmail.text.toString()
                params["signin_with_google"] = "yes"
                cleverTapLogger.logEvent("email_verified", params)
            }
            binding.etEmail.text?.clear()
            // Only status "1" counts as verified and emits EmailVerified to the presenter. Any
            // other status shows the server message and keeps the user on this screen.
            if (response.status != "1") {
                showMessage(response.message)
            }
            else
            {
                subject.onNext(UiEvent.EmailVerified)
            }
        }
    }

    override fun renderUserDetails(uiModel: UiState<UserDetails>) {
        showLoading(uiModel.isLoading)
        uiModel.onError {
            showException(it)
        }
        uiModel.onSuccess { response ->
            val params = HashMap<String, Any>()
            params["Status"] = "Success"
            // The tracked event name depends on whether the trader app is running; the params
            // always carry Status "Success".
            val eventName = if (checkTraderApp.isTraderApp()) {
                "Proceed_EKYC_Trader"
            } else {
                "Proceed_EKYC_Investor"
            }
            val user = userManager?.getUser()
            // Tracking needs the user's mobile, so nothing is tracked when no user is stored.
            if(user!=null){
                EventTracker.track(
                    requireContext(),
                    user.mobile, eventName, params
                )
            }
        }
    }

    private fun showGoogleAccountOption() {
        val accountManager =
            AccountManager.get(requireContext())
        val googleAccount = findGoogleAccount(accountManager)
        val email = googleAccount?.name
        // A device with no Google account, or one with a blank name, hides the Google option and
        // leaves primaryEmailId empty.
        if (email.isNullOrEmpty()) {
            binding.googleContainer.visibility = View.GONE
        } else {
            val spannable = SpannableStringBuilder()
                .append(getString(R.string.ekyc_continue_with))

            // Only the appended account name is shown in bold
            val start = spannable.length
            // The leading space separates the label from the account name; start is measured
            // before it, so the space is bolded too.
            spannable.append(" $email")
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.tvContinueWithGoogle.text = spannable
            primaryEmailId = email
        }
    }

    private fun findGoogleAccount(accountManager: AccountManager): Account? {
        val accounts =
            accountManager.getAccountsByType(GOOGLE_ACCOUNT)
        // When several Google accounts exist, only the first one returned by AccountManager is
        // offered.
        return accounts.firstOrNull()
    }

    companion object {
        const val ARG_SHOW_EMAIL = "show_email"
        private const val GOOGLE_ACCOUNT = "com.google"
    }
}
