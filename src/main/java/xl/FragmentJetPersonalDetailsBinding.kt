/*
 * Gives typed access to the personal-details step's many inputs. Nine questions each have a
 * RecyclerView of choices, an error TextView and a TextInputLayout: bdsa, commodity, dis,
 * education, income, investment, marital, occupation and political with til_pep. Nominee, scheme,
 * MTF and terms rows, a proceed button and a risk text are found alongside them. bind does every
 * lookup once, from one root, and passes the views positionally to the constructor.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_jet_personal_details that the personal-details step reads, found by id. */
class FragmentJetPersonalDetailsBinding(
    private val rootView: View,
    @JvmField val ekycJetAysAddNomineeLyt: LinearLayout,
    @JvmField val ekycJetAysBdsaErrorTxt: TextView,
    @JvmField val ekycJetAysBdsaRv: RecyclerView,
    @JvmField val ekycJetAysBdsaSchemeLyt: LinearLayout,
    @JvmField val ekycJetAysCommodityErrorTxt: TextView,
    @JvmField val ekycJetAysCommodityRv: RecyclerView,
    @JvmField val ekycJetAysDisErrorTxt: TextView,
    @JvmField val ekycJetAysDisRv: RecyclerView,
    @JvmField val ekycJetAysEducationErrorTxt: TextView,
    @JvmField val ekycJetAysEducationRv: RecyclerView,
    @JvmField val ekycJetAysIncomeErrorTxt: TextView,
    @JvmField val ekycJetAysIncomeRv: RecyclerView,
    @JvmField val ekycJetAysInvestmentErrorTxt: TextView,
    @JvmField val ekycJetAysInvestmentRv: RecyclerView,
    @JvmField val ekycJetAysMTFLyt: LinearLayout,
    @JvmField val ekycJetAysMaritalErrorTxt: TextView,
    @JvmField val ekycJetAysMartialLyt: LinearLayout,
    @JvmField val ekycJetAysMartialRv: RecyclerView,
    @JvmField val ekycJetAysMtpCb: CheckBox,
    @JvmField val ekycJetAysNomineeLyt: LinearLayout,
    @JvmField val ekycJetAysNomineeRv: RecyclerView,
    @JvmField val ekycJetAysOccupationErrorTxt: TextView,
    @JvmField val ekycJetAysOccupationRv: RecyclerView,
    @JvmField val ekycJetAysPoliticalErrorTxt: TextView,
    @JvmField val ekycJetAysPoliticalRv: RecyclerView,
    @JvmField val ekycJetAysProceedBtn: Button,
    @JvmField val ekycJetAysTermsConditionCb: CheckBox,
    @JvmField val ekycJetAysTermsConditionCbLyt: LinearLayout,
    @JvmField val ekycJetRiskDisTxt: TextView,
    @JvmField val tilBdsa: TextInputLayout,
    @JvmField val tilCommodity: TextInputLayout,
    @JvmField val tilDis: TextInputLayout,
    @JvmField val tilEducation: TextInputLayout,
    @JvmField val tilIncome: TextInputLayout,
    @JvmField val tilInvestment: TextInputLayout,
    @JvmField val tilMarital: TextInputLayout,
    @JvmField val tilOccupation: TextInputLayout,
    @JvmField val tilPep: TextInputLayout
) : ViewBinding {
    // Returns the root that bind received.
    override fun getRoot(): View = rootView

    // With so many same-typed parameters, the order in bind below is the only link between each id
    // and its field.
    companion object {
        /**
         * Arguments follow the constructor's order, mostly alphabetical by id. The marital
         * question uses two spellings in its ids, ekyc_jet_ays_marital_error_txt against
         * ekyc_jet_ays_martial_lyt and ekyc_jet_ays_martial_rv, so a rename must keep both.
         * Swapping the income_rv and investment_rv lines would compile and bind the income list to
         * the investment field. A missing id fails the constructor's non-null check.
         */
        @JvmStatic
        fun bind(root: View): FragmentJetPersonalDetailsBinding = FragmentJetPersonalDetailsBinding(
            root,
            root.findViewById(R.id.ekyc_jet_ays_add_nominee_lyt),
            root.findViewById(R.id.ekyc_jet_ays_bdsa_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_bdsa_rv),
            root.findViewById(R.id.ekyc_jet_ays_bdsa_scheme_lyt),
            root.findViewById(R.id.ekyc_jet_ays_commodity_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_commodity_rv),
            root.findViewById(R.id.ekyc_jet_ays_dis_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_dis_rv),
            root.findViewById(R.id.ekyc_jet_ays_education_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_education_rv),
            root.findViewById(R.id.ekyc_jet_ays_income_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_income_rv),
            root.findViewById(R.id.ekyc_jet_ays_investment_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_investment_rv),
            root.findViewById(R.id.ekyc_jet_ays_mtf_lyt),
            root.findViewById(R.id.ekyc_jet_ays_marital_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_martial_lyt),
            root.findViewById(R.id.ekyc_jet_ays_martial_rv),
            root.findViewById(R.id.ekyc_jet_ays_mtp_cb),
            root.findViewById(R.id.ekyc_jet_ays_nominee_lyt),
            root.findViewById(R.id.ekyc_jet_ays_nominee_rv),
            root.findViewById(R.id.ekyc_jet_ays_occupation_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_occupation_rv),
            root.findViewById(R.id.ekyc_jet_ays_political_error_txt),
            root.findViewById(R.id.ekyc_jet_ays_political_rv),
            root.findViewById(R.id.ekyc_jet_ays_proceed_btn),
            root.findViewById(R.id.ekyc_jet_ays_terms_condition_cb),
            root.findViewById(R.id.ekyc_jet_ays_terms_condition_cb_lyt),
            root.findViewById(R.id.ekyc_jet_risk_dis_txt),
            root.findViewById(R.id.til_bdsa),
            root.findViewById(R.id.til_commodity),
            root.findViewById(R.id.til_dis),
            root.findViewById(R.id.til_education),
            root.findViewById(R.id.til_income),
            root.findViewById(R.id.til_investment),
            root.findViewById(R.id.til_marital),
            root.findViewById(R.id.til_occupation),
            root.findViewById(R.id.til_pep)
        )
    }
}
