/*
 * Shows a mutual fund's company and scheme details on one screen, filled from CompanyInfo values
 * that the injected presenter delivers as UiState through renderState. The ISIN is read from the
 * argument bundle under "ISIN" and handed back through getQuoteIsin. onViewCreated assigns the
 * binding before starting the presenter, so renderState and isErrorShown can reach the views once
 * states begin to arrive. onDestroyView disposes the presenter before the base class tears the
 * view down.
 */
package com.calrirex.mobile.mutualfund.quote.details.companyinfo

import android.os.Bundle
import android.view.View
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import analytics.AnalyticsEvents
import javax.inject.Inject
import mfbinding.FragmentFundTransferBinding
import mfcompanyinfo.MFCompanyInfoPresenter
import mfcompanyinfo.MFCompanyInfoView
import mfmodel.CompanyInfo
import uistate.UiState

class MFCompanyInfoFragment : MOSLCommonFragment(), MFCompanyInfoView {

    @Inject lateinit var presenter: MFCompanyInfoPresenter

    /**
     * Set only in onViewCreated, so reading it from renderState or isErrorShown before then
     * throws.
     */
    lateinit var binding: FragmentFundTransferBinding
    private var isin: String? = null

    override fun getPageTitle(): String = "mf_company_info"
    override fun getQuoteIsin(): String? = isin
    override fun getLayoutId(): Int = R.layout.fragment_company_info

    /**
     * Copies each CompanyInfo field into its view. The icon is only shown or hidden by whether
     * iconUrl is empty, and no image is loaded here. The locking period is passed as the argument
     * of a formatted string resource.
     */
    fun FragmentFundTransferBinding.renderCompanyInfo(data: CompanyInfo) {
        imgComapnyIcon.visibility = if (data.iconUrl.isNotEmpty()) View.VISIBLE else View.GONE
        tvCompanyName.text = data.companyName
        tvSchemeName.text = data.schemeName
        tvFundManager.text = data.fundManager
        tvLaunchDate.text = data.launchDate
        tvBenchmark.text = data.benchmark
        tvRisk.text = data.riskLevel
        tvMinInvestment.text = data.schemeTerms.minInvestment
        tvLockingPeriod.text = requireContext().getString(R.string.mf_company_locking_period, data.schemeTerms.lockingPeriod)
        tvExitLoad.text = data.schemeTerms.exitLoad
    }

    /**
     * Progress follows isLoading on every state. A state that is neither error nor success changes
     * only the progress view.
     */
    override fun renderState(uiModel: UiState<CompanyInfo>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            binding.showMsgLayout.showError(error)
        }
        if (uiModel is UiState.SuccessState) {
            val info = uiModel.data
            // The message layout is hidden before the fields are filled, so an earlier error does
            // not stay over the new details.
            binding.showMsgLayout.hide()
            binding.renderCompanyInfo(info)
        }
    }

    /**
     * Derived from the message layout itself, so it tracks whatever renderState last showed or
     * hid.
     */
    override fun isErrorShown(): Boolean = binding.showMsgLayout.isShowing()

    override fun readArguments(bundle: Bundle) {
        isin = bundle.getString("ISIN")
    }

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Bound before super.onViewCreated, so the binding already exists for anything the base
        // class does during that call.
        binding = FragmentFundTransferBinding.bind(view)
        super.onViewCreated(view, bundle)
        presenter.start()

        // Push the initial event to the retry subject
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

        // Pass the retry subject to the error layout
        binding.showMsgLayout.setRetrySubject(analyticsEvents)
    }
}
