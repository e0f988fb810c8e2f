/*
 * Shows the signed-in user's profile as the ProfileView of an injected ProfilePresenter, which is
 * started in onViewCreated and stopped in onDestroyView. render takes a UiState and fills the
 * header from UserManager and the personal, trading and adviser sections from the loaded response.
 * It also splits the user's segment bit flags into activated and still-to-activate category names
 * through getSegmentSummaries, toSegmentNames and getSegmentIfFlagSet. Each observe method turns
 * clicks into an Observable, and the set methods show or hide a section and swap its plus or minus
 * icon. Every view access goes through binding, which is assigned in onViewCreated.
 */
package com.calrirex.mobile.profile

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import bf0.ProfilePresenter
import bf0.ProfileView
import df0.UiEventEmitter
import fz.FragmentProfileBinding
import gx.openDialer
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import uistate.UiState
import com.calrirex.trading.core.trade.Exchange
import analytics.AnalyticsEvents
import yz.FundTransferResponse
import screen.ScreenConfig
import user.UserManager
import kotlin.math.pow

class ProfileFragment : MOSLCommonFragment(), ProfileView {

    @Inject
    lateinit var presenter: ProfilePresenter
    @Inject
    lateinit var userManager: UserManager
    lateinit var uiEventHelper: UiEventEmitter

    /**
     * A PublishSubject keeps no past events, so a subscriber only receives what is emitted after
     * it subscribes.
     */
    val uiEventSubjects: PublishSubject<Any> = PublishSubject.create()

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.AUTH_REQUIRED
    }

    lateinit var binding: FragmentProfileBinding

    override fun getLayoutId(): Int = R.layout.fragment_profile

    override fun getPageTitle(): String = "my_profile"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.app_page_title_profile)

        // binding is assigned before presenter.start(). Every observe and set method reads this
        // lateinit property, and reading it before assignment throws.
        binding = FragmentProfileBinding.bind(view)
        uiEventHelper = UiEventEmitter(uiEventSubjects)

        // The presenter is started only after binding and uiEventHelper exist.
        presenter.start()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // The presenter is stopped before the base class tears down the view, so it stops while
        // the views it subscribed to still exist.
        presenter.stop()
        super.onDestroyView()
    }

    override fun render(uiModel: UiState<FundTransferResponse>) {
        // The progress bar follows isLoading on every call, whatever the state type.
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val profile = uiModel.data

            val user = userManager.getUser()

            with(binding.includeProfileHeader) {
                // The header is filled only when UserManager has a user, and its labels are left
                // untouched otherwise.
                if(user!=null){
                    customerNameTextLabel.text = user.name
                    contactNoTextLabel.text = user.contactNo
                    contactIdTextAndValue.text = requireContext().getString(R.string.app_profile_client_code, user.clientCode)
                    contactUcCodeTextAndValue.text = requireContext().getString(R.string.app_profile_ucid, user.ucid)
                }
            }

            with(binding.includePersonalDetails) {
                branchNameTextAndValue.text = profile.personalDetails.branchName
                // The pincode and the two cash segment values are trimmed before display. The
                // other fields are shown as received.
                customerPincodeTextAndValue.text = profile.personalDetails.pincode.trim()
                customerStateTextAndValue.text = profile.personalDetails.state
                customerCityTextAndValue.text = profile.personalDetails.city
                presentAddressTextLabel.text = profile.personalDetails.presentAddress
            }

            with(binding.includeTradingDetails) {
                // setText with a resource id shows the localized active or inactive label chosen
                // from the boolean.
                kycStatusTextAndValue.setText(
                    if (profile.kycDetails.isActive) R.string.app_profile_status_active
                    else R.string.app_profile_status_inactive
                )
                kycRemarkTextAndValue.text = profile.kycDetails.remark
                segmentNseCashTextAndValue.text = profile.kycDetails.nseCash.trim()
                segmentBseCashTextAndValue.text = profile.kycDetails.bseCash.trim()
                optionTradingAccountTextAndValue.text = profile.accountDetails.optionTradingAccount
                demateAccountTextAndValue.text = profile.accountDetails.demateAccount
                marginPledgeTextAndValue.text = profile.accountDetails.marginPledge
                sebiLinkStatusTextAndValue.text = profile.accountDetails.sebiLinkStatus
            }

            // first holds the activated category names and second holds the ones still to
            // activate, both joined with ", ".
            val segments = getSegmentSummaries()
            val activateSegmentStr: String = segments.first
            val activatableSegmentStr: String? = segments.second

            // When nothing is left to activate, the activate button is hidden.
            if (activatableSegmentStr.isNullOrEmpty()) {
                binding.includeOptionTradingActivation.segmentsToActivateTextAndValue.text = activateSegmentStr
                binding.includeOptionTradingActivation.btnActivateOptionTrading.visibility = View.GONE
            } else {
                binding.activatedSegmentsTextAndValue.text = activateSegmentStr
                binding.includeOptionTradingActivation.segmentsToActivateTextAndValue.text = activatableSegmentStr

                // The plural label is chosen when more than one name was joined. For example,
                // "Equity, Currency" contains a comma and gets the plural label, while "Equity"
                // gets the singular one.
                if (activateSegmentStr.contains(",", false)) {
                    binding.activatedSegmentsTextLabel.text =
                        getString(R.string.app_text_label_profile_activate_segments)
                } else {
                    binding.activatedSegmentsTextLabel.text =
                        getString(R.string.app_text_label_profile_activate_segment)
                }
            }

            // The adviser block is made visible only when adviserDetails is present and both name
            // and mobile number are non-empty. Email is shown only when it is also non-empty.
            profile.adviserDetails?.run {
                if (!name.isNullOrEmpty() &&
                    !mobileNo.isNullOrEmpty()) {

                    binding.layoutAdviserDetails.visibility = View.VISIBLE

                    with(binding.includeAdviserDetails) {
                        dpNameTextAndValue.text = name
                        tvMobileNo.text = mobileNo

                        if (!email.isNullOrEmpty()) {
                            textLabelEmail.visibility = View.VISIBLE
                            tvEmail.visibility = View.VISIBLE
                            tvEmail.text = email
                        }
                    }
                }
            }
        }
    }

    // Returns the names of the activated segments and of the segments still to activate.
    fun getSegmentSummaries(): Pair<String, String> {
        val user = userManager.getUser()
        // This is null when there is no user or any link in the chain is null. In that case no
        // segment counts as active and every segment ends up in the to-activate list.
        val activeSegmentsInt = user?.accountInfo?.segmentFlags?.toInt()

        val segments = Exchange.segments

        val activeSegments: List<Exchange> = segments.map { segment ->

            val hasActivated: Int? = activeSegmentsInt?.let { flags ->
                getSegmentIfFlagSet(flags, segment)
            }

            // Only segments whose bit is set get a value here. Those are mapped back through
            // Exchange.fromValue, and mapNotNull drops the rest.
            hasActivated?.let {
                Exchange.fromValue(it)
            }
        }
        .mapNotNull { it }

        // Set difference on Exchange values gives the segments whose bit is not set.
        val nonActivatedSegments: List<String> = (segments - activeSegments)
            .toSegmentNames()

        val allActiveSegments = activeSegments.toSegmentNames()

        // A category name present in both lists is removed from the active list. For example, if
        // one equity segment is active and another is not, "Equity" appears only among the ones to
        // activate.
        val activeInt = (allActiveSegments - nonActivatedSegments)

        val nonActiveStr = nonActivatedSegments.joinToString(", ")
        val activeStr = activeInt.joinToString(", ")

        return Pair(activeStr, nonActiveStr)
    }

    fun List<Exchange>.toSegmentNames(): List<String> {
        return (
            this
                .map {
                    // The checks run in order, so currency wins over commodity and equity.
                    // Anything matching none of them is labelled "EQ-Derivatives". distinct keeps
                    // the first occurrence, so three segments of currency, equity and equity give
                    // ["Currency", "Equity"].
                    when {
                        it.isCurrency() -> "Currency"
                        it.isCommodity() -> "Commodities"
                        it.isEquity() -> "Equity"
                        else -> "EQ-Derivatives"
                    }
                }
        ).distinct()
    }

    override fun dialNumber(mNumber: String) {
        requireContext().openDialer(mNumber)
    }

    /**
     * Each click emits the number currently shown in the adviser mobile field.
     */
    override fun observeAdviserMobileClicks(): Observable<String> {
        return binding.includeAdviserDetails.tvMobileNo.clicks()
            .map {
                binding.includeAdviserDetails.tvMobileNo.text.toString()
            }
    }

    override fun observeAdviserDetailsVisible(): Observable<Boolean> {
        // Clicks emit the opposite of the section's current visibility, meaning the requested new
        // state. The section itself only changes when setAdviserDetailsVisible is called.
        return binding.layoutAdviserDetails.clicks()
            .map {
                !binding.includeAdviserDetails.adviserDetails.isVisible
            }
    }

    override fun setAdviserDetailsVisible(visible: Boolean) {
        binding.includeAdviserDetails.apply {
            // The icon shows a minus when the section is expanded and a plus when it is collapsed.
            adviserDetails.visibility = if (visible) View.VISIBLE else View.GONE
            updateAdviserToggleIcon(visible)
        }
    }

    fun updateAdviserToggleIcon(expanded: Boolean) {
        if (expanded) {
            binding.adviserDetailsIcon.setImageResource(R.drawable.ic_minus)
        } else {
            binding.adviserDetailsIcon.setImageResource(R.drawable.ic_plus)
        }
    }

    override fun observePersonalDetailsVisible(): Observable<Boolean> {
        return binding.layoutPersonalDetails.clicks()
            .map {
                // This emits the requested state, the opposite of the current visibility, without
                // changing it. setPersonalDetailsVisible applies the change.
                !binding.includePersonalDetails.profileDetails.isVisible
            }
    }

    override fun setPersonalDetailsVisible(visible: Boolean) {
        binding.includePersonalDetails.apply {
            profileDetails.visibility = if (visible) View.VISIBLE else View.GONE
            updatePersonalToggleIcon(visible)
        }
    }

    override fun observeTradingDetailsVisible(): Observable<Boolean> {
        return binding.layoutTradingAccountDetails.clicks()
            .map {
                // This emits the requested state for the trading section. setTradingDetailsVisible
                // applies it.
                !binding.includeTradingDetails.tradingDetails.isVisible
            }
    }

    override fun setTradingDetailsVisible(visible: Boolean) {
        binding.includeTradingDetails.apply {
            tradingDetails.visibility = if (visible) View.VISIBLE else View.GONE
            updateTradingToggleIcon(visible)
        }
    }

    fun updatePersonalToggleIcon(expanded: Boolean) {
        if (expanded) {
            binding.personalDetailsIcon.setImageResource(R.drawable.ic_minus)
        } else {
            binding.personalDetailsIcon.setImageResource(R.drawable.ic_plus)
        }
    }

    fun updateTradingToggleIcon(expanded: Boolean) {
        if (expanded) {
            binding.tradingAccountDetailsIcon.setImageResource(R.drawable.ic_minus)
        } else {
            binding.tradingAccountDetailsIcon.setImageResource(R.drawable.ic_plus)
        }
    }

    override fun observeKycDetailsClicks(): Observable<Unit> {
        return binding.includePersonalDetails.textLabelKycDetails.clicks()
    }

    override fun observeInvestorCharterClicks(): Observable<Unit> {
        return binding.layoutInvestorCharter.clicks()
    }

    override fun observeChangePasswordClicks(): Observable<Unit> {
        return binding.includeProfileHeader.textLabelChangePassword.clicks()
    }

    override fun observeOptionTradingClicks(): Observable<Boolean> {
        return binding.includeOptionTradingActivation.btnActivateOptionTrading.clicks()
            .map {
                // The button emits the opposite of the activation panel's current visibility, so
                // consecutive clicks ask to open and then close it.
                !binding.includeOptionTradingActivation.segmentActivationRoot.isVisible
            }
    }

    override fun observeSettingsClicks(): Observable<Unit> {
        return binding.textLabelSettings.clicks()
    }

    override fun observeEditClicks(): Observable<String> {
        val clicks: Observable<Unit> = binding.ivPersonalDetailsEdit.clicks()

        fun personalEditTag(unit: Unit) : String {
            return "Personal"
        }

        // Both edit icons feed one stream, tagged "Personal" or "TradingAccount" so the subscriber
        // can tell which section to edit.
        return clicks.map(::personalEditTag)
            .mergeWith(
                binding.ivTradingAccountDetailsEdit.clicks()
                    .map { "TradingAccount" }
            )
    }

    // Each segment is one bit of the flags, at the position given by its value.
    fun getSegmentIfFlagSet(
        flags: Int,
        exchange: Exchange
    ) : Int? {
        // The mask is 2 raised to the segment's value. For value 3 the mask is 8, so flags 10
        // (binary 1010) give 10 and 8 = 8 and return 3, while flags 5 (binary 0101) give 0 and
        // return null.
        val value: Int = 2.0.pow(exchange.value.toDouble()).toInt()

        return if (flags.and(value) == value) {
            exchange.value
        } else {
            null
        }
    }
}
