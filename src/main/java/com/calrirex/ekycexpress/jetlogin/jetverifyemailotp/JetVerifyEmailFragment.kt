/*
 * Lets the user choose an email for verification from the first Google account on the device, from
 * the stored user's email, or from an account picker result. Setup hides the keyboard, and that
 * step also fills the Google account label and primaryEmail. Tapping that label, or a matching
 * picker result, puts the email into the field and emits AutoRenderEmail on the subject. On view
 * teardown the countdown timer and progress view are stopped before the presenter detaches.
 */
package com.calrirex.ekycexpress.jetlogin.jetverifyemailotp

import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import com.calrirex.ekycexpress.login.R
import databinding.FragmentJetVerifyEmailBinding
import usermanager.UserManager2 as UserManager
import baseview.BaseView
import presentation.JetVerifyEmailPresenter
import event.UiEvent
import android.os.CountDownTimer
import javax.inject.Inject

class JetVerifyEmailFragment : BaseFragment(), BaseView {
    @Inject lateinit var presenter: JetVerifyEmailPresenter
    lateinit var binding: FragmentJetVerifyEmailBinding
    @Inject lateinit var userManager: UserManager
    private val subject = PublishSubject.create<UiEvent>()
    /**
     * emailBuffer, selectedEmail and primaryEmail start empty; selectedEmail is set from the
     * Google label tap or from the stored user's email.
     */
    private var emailBuffer = ""
    private var selectedEmail = ""
    private var primaryEmail = ""
    private var timer: CountDownTimer? = null

    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        // The Google account label is rendered as part of hiding the keyboard, so setupView fills
        // it through this call.
        renderGoogleEmail()
    }

    private fun renderGoogleEmail() {

        val accountManager = AccountManager.get(requireContext())
        // This local name hides the field, so the field is written through this.primaryEmail
        // below.
        val primaryEmail = findGoogleAccount(accountManager)?.name
        if (primaryEmail.isNullOrEmpty()) {
            // With no Google account the whole account view is hidden and the primaryEmail field
            // keeps its empty value.
            binding.googleAccountView.visibility = View.GONE
        } else {
            binding.googleContainer.text = getString(
                R.string.ekyc_jet_label_primary_email,
                primaryEmail
            )
            this.primaryEmail = primaryEmail
        }
    }

    private fun setupView() {
        hideKeyboard()

        // The tap copies primaryEmail into both the field and selectedEmail before AutoRenderEmail
        // is emitted, so a listener sees the filled value.
        binding.googleContainer.clicks().subscribe {
            binding.etEmail.setText(primaryEmail)
            selectedEmail = primaryEmail
            subject.onNext(UiEvent.AutoRenderEmail)
        }.addTo(disposables)

        // A missing argument or bundle counts as false, and a null stored email is entered as an
        // empty string.
        if (arguments?.getBoolean(ARG_SHOW_EMAIL) == true) {
            val email = userManager.getUser()?.email ?: ""
            selectedEmail = email
            binding.etEmail.setText(email)
        }
        (activity as LoginActivity).setHeaderVisible(true)
    }

    private fun findGoogleAccount(accountManager: AccountManager): Account? {
        val googleAccounts = accountManager.getAccountsByType(GOOGLE_ACCOUNT)
        // Only the first Google account returned by AccountManager is used.
        return if (googleAccounts.isNotEmpty()) googleAccounts[0] else null
    }

    private fun disposeTimer() {
        // Cancelling and clearing makes repeated calls harmless when no timer is running.
        timer?.cancel()
        timer = null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jet_verify_email
    }

    override fun onDestroyView() {
        disposeTimer()
        binding.progressView.stop()
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentJetVerifyEmailBinding.bind(view)
        setupView()
        presenter.attach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2000 with RESULT_OK is handled. A missing account name sets the field
        // to null text, and AutoRenderEmail is still emitted.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            val selectedAccount = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            binding.etEmail.setText(selectedAccount)
            subject.onNext(UiEvent.AutoRenderEmail)
        }
    }

    companion object {
        const val ARG_SHOW_EMAIL = "show_email"
        private const val GOOGLE_ACCOUNT = "com.google"
    }
}
