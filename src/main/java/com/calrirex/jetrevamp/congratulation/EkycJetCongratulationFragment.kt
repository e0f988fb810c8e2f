/*
 * Shows a completion screen with the user's ID and name, and reacts to UiState updates from an
 * injected presenter. In onViewCreated the binding is made, the client code is taken from the
 * fragment arguments or else the stored user, the login-button click is subscribed, and then the
 * presenter is attached. The presenter gets referral-logo taps as client codes through
 * observeClientCode and pushes results back through renderUiModel and renderReferralState.
 * onDestroyView detaches the presenter and clears the view cache.
 */
package com.calrirex.jetrevamp.congratulation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetrevamp.addfund.EkycAddFundDialog
import io.reactivex.rxkotlin.addTo
import fn.UserDetails
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import analytics.CleverTapLogger
import analytics.AnalyticsHelper
import analytics.AnalyticsEvents
import vs.FundTransferResponse
import vs.JetFundTransferView
import xl.FragmentJetCongratulationScreenBinding

class EkycJetCongratulationFragment : CommonFragment(), FundTransferResponse {
    @Inject
    lateinit var presenter: JetFundTransferView

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    lateinit var binding: FragmentJetCongratulationScreenBinding

    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * This is read when the referral logo is tapped, not when the stream is built, so the value
     * set in onViewCreated is the one emitted.
     */
    var clientCode = ""

    /**
     * Each loading change also reapplies the same setupToolbar(false, 0, 0) call that showUserInfo
     * makes.
     */
    override fun showLoading(show: Boolean) {
        super.showLoading(show)
        (requireActivity() as CommonActivity).setupToolbar(false, 0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jet_congratulation_screen
    }

    fun showUserInfo(userId: String, userName: String) {
        binding.ekycJetCongratulationUserNameTv.text = userName
        binding.ekycJetCongratulationUserId.text = userId
        // An empty string hides its view, so a user with no name shows only the ID line.
        binding.ekycJetCongratulationUserNameTv.visibility = if (userName.isNotEmpty()) View.VISIBLE else View.GONE
        binding.ekycJetCongratulationUserId.visibility = if (userId.isNotEmpty()) View.VISIBLE else View.GONE
        (requireActivity() as CommonActivity).setupToolbar(false, 0, 0)
    }

    fun showAddFundDialog() {
        EkycAddFundDialog().show(childFragmentManager, "add_fund_dialog")
    }

    /**
     * The loading state is applied first, then any error. A success may open the add-fund dialog,
     * can show the referral logo but never hides it here, and always overwrites the referral text.
     */
    override fun renderUiModel(uiModel: UiState<UserDetails>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.apply {
                if (addFundRequired) showAddFundDialog()
                if (showReferralLogo) binding.ivReferralLogo.visibility = View.VISIBLE
                binding.tvReferralText.text = referralText
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with presenter.attach() in onViewCreated, so each created view has one
        // attached presenter.
        presenter.detach()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentJetCongratulationScreenBinding.bind(view)
        val userDetails = userManager.getUser()
        val clientCode = userDetails?.clientCode.orEmpty()
        val userName = userDetails?.userName.orEmpty()
        // A client code from the arguments takes priority, and a missing one falls back to the
        // stored user's value; requireArguments throws if the fragment has no arguments bundle.
        this.clientCode = requireArguments().getString("arg_client_code") ?: clientCode
        showUserInfo(this.clientCode, userName)

        // The subscription goes into disposables. Analytics are sent only for a logged-in user,
        // but the activity finishes on every tap.
        binding.ekycJetCongratulationLoginToApp.clicks().subscribe {
            if (userManager.isLoggedIn()) {
                analyticsHelper.logEvent("app_login_initiated", Bundle().apply {
                    // These IDs come from the user read at view creation, while the mobile number
                    // below is read again at tap time.
                    putString("ekycuserid", userDetails?.ekycUserId.orEmpty())
                    putString("lsqid", userDetails?.lsqId.orEmpty())
                    putString("ProspectOpportunityId", userDetails?.prospectOpportunityId.orEmpty())
                })
                cleverTapLogger.trackEvent("app_login_initiated", hashMapOf<String, String>().apply {
                    put("mobile_number", userManager.getUser()?.mobile.orEmpty())
                })
                cleverTapLogger.pushProfile(mapOf("customer_status" to "Customer"))
            }
            requireActivity().finish()
        }.addTo(disposables)

        // This is attached after binding is set, because observeClientCode reads
        // binding.ivReferralLogo.
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observeClientCode(): Observable<String> {
        return binding.ivReferralLogo.clicks().map { clientCode }
    }

    /**
     * Only the Boolean of the pair is used here: true hides the referral logo, and the String is
     * ignored.
     */
    override fun renderReferralState(uiModel: UiState<Pair<String, Boolean>>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data.apply {
                if (second) binding.ivReferralLogo.visibility = View.GONE
            }
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    companion object {

    }
}
