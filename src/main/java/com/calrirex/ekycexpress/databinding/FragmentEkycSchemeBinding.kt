/*
 * Holds the views of the funding step's scheme layout, so the fragment reaches each one through a
 * field instead of searching the view tree. The companion's bind looks up every view by id once
 * and passes them, in order, to the constructor, which only stores them. getRoot then hands back
 * the same root. Bind inflates nothing, so the fragment must call it on a view already inflated
 * from this layout.
 */
package com.calrirex.ekycexpress.databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_ekyc_scheme (the funding step with schemes), found by id. */
class FragmentEkycSchemeBinding(
    private val rootView: View,
    @JvmField val schemeDropdown: AutoCompleteTextView,
    @JvmField val ekycJetMarginRv: RecyclerView,
    @JvmField val tvMargin: TextView,
    @JvmField val brokerageSheet: TextView,
    @JvmField val dpTariffDropdown: AutoCompleteTextView,
    @JvmField val tvSubBroker: TextView,
    @JvmField val ekycJetSubBrokerLabel: TextView,
    @JvmField val subBrokerDropdown: AutoCompleteTextView,
    @JvmField val tvTrader: TextView,
    @JvmField val ekycJetTraderLabel: TextView,
    @JvmField val traderDropdown: AutoCompleteTextView,
    @JvmField val radioOnline: RadioButton,
    @JvmField val radioCheque: RadioButton,
    @JvmField val radioSkip: RadioButton,
    @JvmField val onlineAmountContainer: View,
    @JvmField val ekycJetAmountTl: TextInputLayout,
    @JvmField val ekycJetAmount: TextInputEditText,
    @JvmField val chequeAmountContainer: View,
    @JvmField val ekycJetChequeAmountTl: TextInputLayout,
    @JvmField val ekycJetChequeAmount: TextInputEditText,
    @JvmField val ekycJetChequeNumberTl: TextInputLayout,
    @JvmField val ekycJetChequeNumber: TextInputEditText,
    @JvmField val tilChequeDate: TextInputLayout,
    @JvmField val etJetChequeDate: TextInputEditText,
    @JvmField val uploadContainer: View,
    @JvmField val EkycJetUploadedDocContainer: View,
    @JvmField val ekycJetView: TextView,
    @JvmField val ekycJetbtnDelete: Button,
    @JvmField val ekycJetbtnRetake: Button,
    @JvmField val tvReason: TextView,
    @JvmField val ekycJetProceedBtn: Button
) : ViewBinding {
    // Gives back the view that bind was given, so the caller can attach or show the bound layout
    // through the binding alone.
    override fun getRoot(): View = rootView

    // The constructor takes its arguments by position, and each findViewById call gets its view
    // type from the parameter in the same place. The lookups must therefore stay in the
    // constructor's order. Swapping two of them hands a view to the wrong field, or fails with a
    // cast error when the two types differ. Every parameter is non-null, so an id missing from the
    // layout makes bind throw here rather than leaving a null field.
    companion object {
        /**
         * Lets Java code call bind on the binding class itself rather than through its Companion.
         */
        @JvmStatic
        fun bind(root: View): FragmentEkycSchemeBinding = FragmentEkycSchemeBinding(
            root,
            root.findViewById(R.id.scheme_dropdown),
            root.findViewById(R.id.ekyc_jet_margin_rv),
            root.findViewById(R.id.tv_margin),
            root.findViewById(R.id.brokerage_sheet),
            root.findViewById(R.id.dp_tariff_dropdown),
            root.findViewById(R.id.tv_sub_broker),
            root.findViewById(R.id.ekyc_jet_sub_broker_label),
            root.findViewById(R.id.sub_broker_dropdown),
            root.findViewById(R.id.tv_trader),
            root.findViewById(R.id.ekyc_jet_trader_label),
            root.findViewById(R.id.trader_dropdown),
            root.findViewById(R.id.radio_online),
            root.findViewById(R.id.radio_cheque),
            root.findViewById(R.id.radio_skip),
            root.findViewById(R.id.online_amount_container),
            root.findViewById(R.id.ekyc_jet_amount_tl),
            root.findViewById(R.id.ekyc_jet_amount),
            root.findViewById(R.id.cheque_amount_container),
            root.findViewById(R.id.ekyc_jet_cheque_amount_tl),
            root.findViewById(R.id.ekyc_jet_cheque_amount),
            root.findViewById(R.id.ekyc_jet_cheque_number_tl),
            root.findViewById(R.id.ekyc_jet_cheque_number),
            root.findViewById(R.id.til_cheque_date),
            root.findViewById(R.id.et_jet_cheque_date),
            root.findViewById(R.id.upload_container),
            root.findViewById(R.id.ekyc_jet_uploaded_doc_container),
            root.findViewById(R.id.ekyc_jet_view),
            root.findViewById(R.id.ekyc_jetbtn_delete),
            root.findViewById(R.id.ekyc_jetbtn_retake),
            root.findViewById(R.id.tv_reason),
            root.findViewById(R.id.ekyc_jet_proceed_btn)
        )
    }
}
