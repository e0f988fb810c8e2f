/*
 * Gives the profile page typed access to an inflated layout. Unlike the other bindings, every
 * lookup runs in property initializers while the object is constructed, so bind does all the work.
 * Each included section is wrapped in a small nested class that searches only inside that
 * section's root, which keeps its ids apart from the rest of the page. Fields are found with
 * findViewById, not requireViewById.
 */
package fz

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The views of layout fragment_profile that the profile page reads, found by id; each section's block as its own group. */
class FragmentProfileBinding private constructor(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    /**
     * The generic lookup lets each field's declared type pick T. Nothing is checked here, so an id
     * of the wrong view type shows up as a cast failure when the field is initialized.
     */
    private fun <T : View> find(id: Int): T = rootView.findViewById(id)

    /**
     * Initializers run top to bottom during construction. rootView is a constructor property, so
     * it is already set when find runs.
     */
    val progressBar: ProgressBar = find(R.id.progress_bar)
    val activatedSegmentsTextAndValue: TextView = find(R.id.activated_segments_text_and_value)
    val activatedSegmentsTextLabel: TextView = find(R.id.activated_segments_text_label)
    val layoutAdviserDetails: View = find(R.id.layout_adviser_details)
    val adviserDetailsIcon: ImageView = find(R.id.adviser_details_icon)
    val layoutPersonalDetails: View = find(R.id.layout_personal_details)
    val personalDetailsIcon: ImageView = find(R.id.personal_details_icon)
    val layoutTradingAccountDetails: View = find(R.id.layout_trading_account_details)
    val tradingAccountDetailsIcon: ImageView = find(R.id.trading_account_details_icon)
    val layoutInvestorCharter: View = find(R.id.layout_investor_charter)
    val textLabelSettings: TextView = find(R.id.text_label_settings)
    val ivPersonalDetailsEdit: ImageView = find(R.id.iv_personal_details_edit)
    val ivTradingAccountDetailsEdit: ImageView = find(R.id.iv_trading_account_details_edit)
    /**
     * find is inferred as View here. Each wrapper receives the included layout's root and resolves
     * its own ids within that subtree.
     */
    val includeProfileHeader = Header(find(R.id.include_profile_header))
    val includePersonalDetails = PersonalDetails(find(R.id.include_personal_details))
    val includeTradingDetails = TradingDetails(find(R.id.include_trading_details))
    val includeOptionTradingActivation = OptionTradingActivation(find(R.id.include_option_trading_activation))
    val includeAdviserDetails = AdviserDetails(find(R.id.include_adviser_details))

    /**
     * Lookups run against the root of include_profile_header, so these ids only need to exist
     * inside that included layout.
     */
    class Header(root: View) {
        val customerNameTextLabel: TextView = root.findViewById(R.id.customer_name_text_label)
        val contactNoTextLabel: TextView = root.findViewById(R.id.contact_no_text_label)
        val contactIdTextAndValue: TextView = root.findViewById(R.id.contact_id_text_and_value)
        val contactUcCodeTextAndValue: TextView = root.findViewById(R.id.contact_uc_code_text_and_value)
        val textLabelChangePassword: TextView = root.findViewById(R.id.text_label_change_password)
    }

    /**
     * Resolved inside include_personal_details only. This is separate from layoutPersonalDetails
     * and personalDetailsIcon above, which are found on the page root.
     */
    class PersonalDetails(root: View) {
        val profileDetails: View = root.findViewById(R.id.profile_details)
        val branchNameTextAndValue: TextView = root.findViewById(R.id.branch_name_text_and_value)
        val customerPincodeTextAndValue: TextView = root.findViewById(R.id.customer_pincode_text_and_value)
        val customerStateTextAndValue: TextView = root.findViewById(R.id.customer_state_text_and_value)
        val customerCityTextAndValue: TextView = root.findViewById(R.id.customer_city_text_and_value)
        val presentAddressTextLabel: TextView = root.findViewById(R.id.present_address_text_label)
        val textLabelKycDetails: TextView = root.findViewById(R.id.text_label_kyc_details)
    }

    /**
     * Resolved inside include_trading_details. The segment and account fields here are text views
     * for the page to fill.
     */
    class TradingDetails(root: View) {
        val tradingDetails: View = root.findViewById(R.id.trading_details)
        val kycStatusTextAndValue: TextView = root.findViewById(R.id.kyc_status_text_and_value)
        val kycRemarkTextAndValue: TextView = root.findViewById(R.id.kyc_remark_text_and_value)
        val segmentNseCashTextAndValue: TextView = root.findViewById(R.id.segment_nse_cash_text_and_value)
        val segmentBseCashTextAndValue: TextView = root.findViewById(R.id.segment_bse_cash_text_and_value)
        val optionTradingAccountTextAndValue: TextView = root.findViewById(R.id.option_trading_account_text_and_value)
        val demateAccountTextAndValue: TextView = root.findViewById(R.id.demate_account_text_and_value)
        val marginPledgeTextAndValue: TextView = root.findViewById(R.id.margin_pledge_text_and_value)
        val sebiLinkStatusTextAndValue: TextView = root.findViewById(R.id.sebi_link_status_text_and_value)
    }

    /**
     * Resolved inside include_option_trading_activation. It holds the activation root, the text of
     * segments to activate, and the activation button.
     */
    class OptionTradingActivation(root: View) {
        val segmentActivationRoot: View = root.findViewById(R.id.segment_activation_root)
        val segmentsToActivateTextAndValue: TextView = root.findViewById(R.id.segments_to_activate_text_and_value)
        val btnActivateOptionTrading: Button = root.findViewById(R.id.btn_activate_option_trading)
    }

    /**
     * Resolved inside include_adviser_details. The contact fields are separate from the adviser
     * icon and layout on the page root.
     */
    class AdviserDetails(root: View) {
        val adviserDetails: View = root.findViewById(R.id.adviser_details)
        val dpNameTextAndValue: TextView = root.findViewById(R.id.dp_name_text_and_value)
        val tvMobileNo: TextView = root.findViewById(R.id.tv_mobile_no)
        val textLabelEmail: TextView = root.findViewById(R.id.text_label_email)
        val tvEmail: TextView = root.findViewById(R.id.tv_email)
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentProfileBinding(view)
    }
}
