/*
 * Shows a bottom sheet with an amount field and read-only scheme details, and reports the user's
 * choices to the caller through offerSubject. The caller passes the data, the subject, the
 * starting amount and the showNext flag through configure. onViewCreated then binds the views from
 * those fields, and onDismiss reads the amount field back. Events go out as AmountEntered from the
 * add button, SkipClicked from the next button, and DialogDismissed with the field's current text
 * whenever the sheet is dismissed.
 */
package com.calrirex.jetapp.fundtransfer

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import databinding.JetTransferFundBinding
import io.reactivex.subjects.PublishSubject
import transfer.FundTransferEvent

/**
 * configure() must run before the sheet is shown, because data and offerSubject are lateinit and
 * are read in onViewCreated and onDismiss.
 * A sheet the system makes again without it closes in onCreate.
 */
class SchemeDetailsDialog : BottomSheetDialogFragment() {
    private lateinit var data: FundTransferEvent.OfferDialogData
    lateinit var offerSubject: PublishSubject<FundTransferEvent>
    private lateinit var enteredAmount: String
    /**
     * When true, the sheet is read-only: the skip and add buttons are hidden, the next button is
     * shown, and the amount field is disabled.
     */
    private var showNext: Boolean = false
    private lateinit var binding: JetTransferFundBinding
    private val viewCache = mutableMapOf<Int, View>()

    fun configure(
        data: FundTransferEvent.OfferDialogData,
        subject: PublishSubject<FundTransferEvent>,
        amount: String, showNext: Boolean
    ) {
        this.data = data
        this.offerSubject = subject
        // An amount of exactly "0" starts the field blank; any other string, such as "00", is kept
        // as given.
        this.enteredAmount =
            if (amount == "0") "" else amount
        this.showNext = showNext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again on rotation or restore, the sheet was never configured, so it closes instead
        // of showing.
        if (!::data.isInitialized) dismiss()
    }

    override fun getTheme(): Int = R.style.EkycAppBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        setCancelable(true)
        return inflater.inflate(R.layout.dialog_jet_transfer_fund, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal, including after the add button, so the caller also gets the
        // field's last text after AmountEntered was already sent.
        offerSubject.onNext(
            FundTransferEvent.DialogDismissed(binding.layoutFundTransfer.etAmount.text.toString())
        )
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The sheet window spans the full width and fits its content in height, with a transparent
        // window background.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init ViewBinding
        binding = JetTransferFundBinding.bind(view)

        // The text is set before the watcher is added, so the starting amount is not stripped of
        // leading zeros.
        binding.layoutFundTransfer.etAmount.setText(enteredAmount)
        binding.layoutFundTransfer.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {

                // There are two cases: a lone "0" is erased, and text with leading zeros is
                // rewritten in its integer form. The setText call re-enters this watcher with the
                // new text.
                if (s.toString().length == 1 && s.toString().startsWith("0")) {
                    // If "0" is alone, clear the EditText
                    s.clear()
                } else if (s.toString().length > 1 && s.toString().startsWith("0")) {
                    // If there are more than one character and it's "0" at the start, remove leading zeros
                    val input = s.toString()
                    // For example, "007" becomes 7 and then "7", which passes through the watcher
                    // again unchanged. "00" becomes "0", whose re-entry hits the lone-zero case
                    // and clears the field.
                    val cleanInput = input.toInt().toString()
                    binding.layoutFundTransfer.etAmount.setText(cleanInput)
                    // The cursor is moved only for a nonzero value, because a zero result is
                    // cleared on re-entry.
                    if (cleanInput.isNotEmpty() && input.toInt() != 0) {
                        binding.layoutFundTransfer.etAmount.setSelection(cleanInput.length)  // Set cursor to end
                    }
                }
            }
        })
        // Scheme Details
        val details = data.details
        binding.layoutSchemeDetails.apply {
            // Any null or empty detail is shown as the dash string through safeText.
            tvBaseDetails.text = details.baseDetailsModel.safeText()
            // details.joint fills both this view and tvJointSummary below.
            tvJointDetails.text = details.joint.safeText()

            tvInvestmentDetails.text = details.investmentDetailsModel.safeText()
            tvJointSummary.text = details.joint.safeText()
            tvInvestorsDetails.text = details.investorsDetailsModel.safeText()
            tvNriHandles.text = details.NRIHandlesModel.safeText()

            tvAdvisorsDetails.text = details.advisorsDetailsModel.safeText()
            tvAnyOther.text = details.anyOtherModel.safeText()

            tvSchemeJoint.text = data.scheme.joint.safeText()
        }

        // Buttons
        binding.layoutFundTransfer.apply {
            viewSchemeDetails.visibility = View.GONE
            // Sends the field's text as AmountEntered, then dismisses, which leads onDismiss to
            // send DialogDismissed as well.
            btnAddFund.setOnClickListener {
                offerSubject.onNext(FundTransferEvent.AmountEntered(binding.layoutFundTransfer.etAmount.text.toString()))
                dialog?.dismiss()
            }
            btnSkip.setOnClickListener {
                // hide() keeps the dialog alive without dismissing it, so no DialogDismissed event
                // is sent at this point.
                dialog?.hide()
            }
            // Inside this block the inner conditions always take their showNext branch. When
            // showNext is false, the layout's own visibility and enabled state stay in place.
            if (showNext) {
                btnSkip.visibility = if (showNext) View.GONE else View.VISIBLE
                btnAddFund.visibility = if (showNext) View.GONE else View.VISIBLE
                ekycJetBtnNext.visibility = if (showNext) View.VISIBLE else View.GONE
                etAmount.isEnabled = !showNext
            }
            ekycJetBtnNext.setOnClickListener {
                // Sends SkipClicked and only hides the sheet, as btnSkip does.
                offerSubject.onNext(FundTransferEvent.SkipClicked)
                dialog?.hide()
            }
        }

        // Allow closing the sheet by tapping outside it
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            // Reapplies the transparent window background also set in onStart.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    private fun clearViewCache() = viewCache.clear()

    /**
     * Returns the string when it has text, otherwise the dash resource. Because of requireContext,
     * this works only while the fragment is attached.
     */
    private fun String?.safeText(): String {
        val context = requireContext()
        return this.takeIf { !it.isNullOrEmpty() } ?: context.getString(R.string.ekyc_jet_dash)
    }
}
