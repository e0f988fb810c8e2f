/*
 * Runs the login-simplicity screen and serves LoginSimplicityPresenter through
 * LoginSimplicityView. The view supplies the client code plus click streams for the download and
 * next buttons. The binding is created before presenter.attach, because the click methods read it.
 * onDestroyView detaches the presenter and stops the inactivity timer. The description label shows
 * the user name and client code, with the code coloured.
 */
package com.calrirex.jetapp.loginsimplicity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import drishti.DrishtiEvent
import analytics.AnalyticsEvents
import ur.LoginSimplicityPresenter
import ur.LoginSimplicityView
import xl.JetLoginSimplicityBinding
import javax.inject.Inject

class JetLoginSimplicityFragment : CommonFragment(), LoginSimplicityView {

    lateinit var binding: JetLoginSimplicityBinding

    @Inject lateinit var presenter: LoginSimplicityPresenter

    private val actionSubject: PublishSubject<DrishtiEvent> = PublishSubject.create()
    /**
     * Filled by bindUserDetails and returned by getClientCode; it stays empty when there is no
     * user.
     */
    private var clientCode = ""
    private var userId = ""
    private var mobileNumber = ""
    private var emailId = ""

    override fun getLayoutId(): Int = R.layout.fragment_jet_login_simplicity

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
        stopInactivityTimer()
        clearViews()
    }

    /**
     * See [CommonFragment.onViewCreated]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = JetLoginSimplicityBinding.bind(view)

        // Runs after the binding is assigned, so view methods that read the binding work during
        // attach.
        presenter.attach()
        bindUserDetails()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Binds user details
     */
    private fun bindUserDetails() {
        userManager.getUser()?.let {
            // A null or empty client code on the user falls back to the "arg_client_code"
            // argument, and then to an empty string.
            clientCode = if (it.clientCode.isNullOrEmpty()) {
                arguments?.getString("arg_client_code") ?: ""
            } else {
                it.clientCode
            }
            userId = userManager.getUser()?.ekycUserId ?: ""
            val fullText =
                getString(R.string.ekyc_jet_label_login_simplication, it.userName, clientCode)

            // Highlights the client code at its fixed position in the label text
            val textStartIndex = it.userName.orEmpty().length + 73
            val spannable = SpannableString(fullText)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange)),
                textStartIndex,
                textStartIndex + clientCode.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.ekycJetLsDescription.text = spannable
        }
        // The host must be a CommonActivity, or this cast throws. The toolbar is set up even when
        // no user exists.
        val activity = activity as CommonActivity
        activity.setupToolbar(false, 0, 0)
    }

    override fun getClientCode(): String {
        return clientCode
    }

    override fun getDownloadClicks(): Observable<Unit> {
        // Each call wraps the current binding's button, so it must run while the view exists.
        return binding.ekycJetLsDownload.clicks()
    }

    override fun getNextClicks(): Observable<Unit> {
        return binding.ekycJetBtnNext.clicks()
    }


    private val viewCache = mutableMapOf<Int, View?>()


    override fun clearViews() {
        viewCache.clear()
    }

}
