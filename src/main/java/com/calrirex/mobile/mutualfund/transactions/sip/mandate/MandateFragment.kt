/*
 * Fragment for creating a payment mandate. It gives MandatePresenter clicks and spinner selections
 * as Rx streams, and form values through getters. The presenter's results come back through the
 * render and show methods. Answers from dialogs go back to the presenter through actionSubject,
 * which is split by action type into holder confirmations and create requests. onViewCreated binds
 * the layout and runs setupViews before presenter.start, because the streams and getters read
 * binding and bankAdapter.
 */
package com.calrirex.mobile.mutualfund.transactions.sip.mandate

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.mutualfund.R
import paymentmodes.PaymentModes
import adapters.exchangeAdapter
import uistate.UiState
import databinding.FragmentMandateBinding
import analytics.AnalyticsEvents
import orders.OrderItem
import presentation.HolderNameResult
import presentation.MandateAction
import presentation.MandatePresenter
import presentation.MandateView
import alerts.showAlert
import bankinfo.MandateBankInfo
import screen.ScreenConfig
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class MandateFragment : InvestorBaseFragment(), MandateView {
    /**
     * Set in onViewCreated; any getter or observer used before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMandateBinding
    @Inject
    lateinit var presenter: MandatePresenter
    /**
     * Assigned in setupViews; renderBankState refills it on each successful bank load.
     */
    lateinit var bankAdapter: ArrayAdapter<OrderItem>
    /**
     * A PublishSubject, so a subscriber sees only actions emitted after it subscribes.
     */
    val actionSubject = PublishSubject.create<MandateAction>()

    // Lets only letters and spaces through into holder names
    private val holderNameFilter = InputFilter {
        // Each character of an inserted chunk is checked: letters and spaces are kept, anything
        // else is dropped. When nothing is inserted (start == end, as on
        // deletion), null leaves the edit unchanged.
        source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int ->
        if (start < end) {
            val kept = source.subSequence(start, end).filter { it == ' ' || Character.isLetter(it) }
            // Example: inserting "ab1" keeps "ab", and because 2 differs from 3 the chunk is
            // replaced by "ab". Inserting "ab" keeps every character, so null accepts it as typed.
            return@InputFilter if (kept.length == end - start)
                null
            else
                kept.toString()
        }
        return@InputFilter null
    }

    override fun getPageTitle(): String
        = "create_mandate"

    override fun getLayoutId(): Int {
        return R.layout.fragment_mandate
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig(
            isFullScreen = false,
            showMenu = false
        )
    }

    /**
     * Any value other than the physical type, including the empty string from a missing argument,
     * selects electronic.
     */
    fun selectMandateType(type: String) {
        if (type == PaymentModes.PHYSICAL.type) {
            binding.rbPhysical.isChecked = true
        } else {
            binding.rbElectronic.isChecked = true
        }
    }

    override fun observeEcsMandateClicks() = binding.tvECSMandate.clicks()

    override fun observeAddHolderClicks() = binding.btnAddHolder.clicks()

    override fun observeBankSelection() = binding.llBank.spnr.itemSelections()

    /**
     * The safe cast yields null when nothing is selected or the item is not an OrderItem.
     */
    override val selectedBank: OrderItem?
        get() = binding.llBank.spnr.selectedItem as? OrderItem

    /**
     * Returns 1 only for electronic; physical, or no choice at all, gives 0.
     */
    override val paymentModeIndex: Int
        get() = if (binding.rbElectronic.isChecked) 1 else 0

    override val firstHolderName: String
        get() = binding.holder.etHolderName.text.toString().trim()

    override val secondHolderName: String
        get() = binding.secondHolder.etHolderName.text.toString().trim()

    override val holderName: String
        get() = binding.llHolderName.tvValue.text.toString().trim()

    override val amount: Int
        get() {
            val value = binding.llAmount.etText.text.toString().trim()
            // An empty field reads as 0; otherwise the trimmed text is parsed with toInt.
            return if (value.isEmpty()) 0 else value.toInt()
        }

    fun setupViews() {
        bankAdapter = exchangeAdapter(requireContext())
        binding.llBank.spnr.adapter = bankAdapter
        binding.llClientCode.tvLabel.text = requireContext().getString(R.string.mf_mandate_client_code)
        binding.llBank.tvLabel.setText(R.string.mf_text_label_bank_name)
        binding.llBranch.tvLabel.text = requireContext().getString(R.string.mf_mandate_branch)
        binding.llAccountNo.tvLabel.text = requireContext().getString(R.string.mf_mandate_account_no)
        binding.llHolderName.tvLabel.text = requireContext().getString(R.string.mf_mandate_holder_name)

        binding.holder.tvSecondHolderName.text = requireContext().getString(R.string.mf_mandate_holder_name_first)
        binding.holder.etHolderName.inputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        binding.holder.etHolderName.filters =  arrayOf(holderNameFilter)

        binding.secondHolder.tvSecondHolderName.text = requireContext().getString(R.string.mf_mandate_holder_name_second)
        binding.secondHolder.etHolderName.inputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        binding.secondHolder.etHolderName.filters =  arrayOf(holderNameFilter)

        binding.llAmount.tvLabel.text = requireContext().getString(R.string.mf_mandate_amount)
        binding.llAmount.etText.requestFocus()
        binding.llAmount.etText.applyDecimalFormat()
        binding.llAmount.etText.imeOptions = EditorInfo.IME_ACTION_DONE
        // Assigning filters replaces any filters already on the field. Eight characters allow at
        // most 99999999, which fits in an Int.
        binding.llAmount.etText.filters = arrayOf(InputFilter.LengthFilter(8))

        // Registered before onViewCreated calls selectMandateType, so the first check also sets
        // the matching label texts.
        binding.rgType.setOnCheckedChangeListener(::onPaymentModeChanged)
    }

    /**
     * Switches the mandate label and the detail text to match the checked radio button; any other
     * id leaves them unchanged.
     */
    private fun onPaymentModeChanged(rg: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rbElectronic) {
            binding.tvECSMandate.setText(R.string.payment_mode_e_mandate)
            binding.tvEcsMandateDetail.setText(R.string.mf_text_label_e_mandate)
        } else if (checkedId == R.id.rbPhysical) {
            binding.tvECSMandate.setText(R.string.mf_text_label_ecs_physical)
            binding.tvEcsMandateDetail.setText(R.string.mf_text_label_ecs_physical_detail)
        }
    }

    /**
     * The progress bar follows isLoading. On success, the spinner's contents are fully replaced,
     * and the account number shows the default bank until fillBankDetails writes the selected
     * bank's details.
     */
    override fun renderBankState(uiModel: UiState<MandateBankInfo>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val bankInfo = uiModel.data
            binding.llClientCode.tvValue.text = bankInfo.clientInfo.clientCode
            binding.llHolderName.tvValue.text = bankInfo.clientInfo.holderName
            bankAdapter.clear()
            bankAdapter.addAll(bankInfo.bankList)
            binding.llAccountNo.tvValue.text = bankInfo.defaultBank.accountNo
        }
    }

    /**
     * The success payload becomes the confirmation dialog's title.
     */
    override fun renderConfirmationState(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            createConfirmationDialog(uiModel.data).show()
        }
    }

    override fun observeHolderConfirms() =
        actionSubject.ofType(MandateAction.HolderConfirmed::class.java)


    /**
     * Only a yes answer emits HolderConfirmed; a no answer emits nothing, so the presenter gets no
     * event.
     */
    override fun showHolderNameConfirmation(output: HolderNameResult) {
        val message = getString(R.string.mf_alert_msg_holder_name_on_mandate_should_be_as_per_bank_record,
            output.firstHolder, output.secondHolder, output.thirdHolder)
        showAlert(requireContext(), message, title = null, positiveAction = R.string.btn_text_yes,
            negativeAction = R.string.btn_text_no) {
            if (it) {
                actionSubject.onNext(MandateAction.HolderConfirmed(output))
            }
        }
    }

    override fun toggleDetailsVisibility() {
        // Reads the old visibility first, so both the new visibility and the arrow depend on the
        // same value. If the detail was visible, it is hidden and shows a down arrow; otherwise it
        // is shown with an up arrow.
        val visibility = binding.tvEcsMandateDetail.visibility
        binding.tvEcsMandateDetail.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        binding.tvECSMandate.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (visibility == View.VISIBLE) R.drawable.ic_down_arrow_small else R.drawable.ic_up_arrow_small,
                0
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMandateBinding.bind(view)
        setTitleRes(R.string.mf_page_title_create_mandate)

        setupViews()

        // Missing arguments or a missing key both end up as "", which selects electronic.
        val type = arguments?.getString("type", "")
        selectMandateType(type ?: "")

        presenter.start()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun fillBankDetails(bankDetails: OrderItem) {
        binding.llBranch.tvValue.text = bankDetails.branch
        binding.llAccountNo.tvValue.text = bankDetails.accountNo
    }

    /**
     * Both name fields are cleared in either direction, so hidden fields never keep names that the
     * holder getters would still return. A visibility other than GONE, including INVISIBLE, takes
     * the hiding branch.
     */
    override fun toggleHolderFields() {
        binding.holder.etHolderName.setText("")
        binding.secondHolder.etHolderName.setText("")
        when (binding.holder.root.visibility) {
            View.GONE -> {
                binding.holder.root.visibility = View.VISIBLE
                binding.secondHolder.root.visibility = View.VISIBLE
                binding.btnAddHolder.text =
                        resources.getString(R.string.mf_btn_label_mandate_remove_holder)
            }
            else -> {
                binding.holder.root.visibility = View.GONE
                binding.secondHolder.root.visibility = View.GONE
                binding.btnAddHolder.text =
                        resources.getString(R.string.mf_btn_label_mandate_add_holder)
            }
        }
    }

    override fun observeCreateButtonClicks() = binding.btnCreateMandate.clicks()

    override fun observeCreateActions() = actionSubject.ofType(MandateAction.Create::class.java)

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only the confirm button
     * closes it. The message depends on the radio button checked when the dialog is built.
     */
    fun createConfirmationDialog(title: String): AlertDialog {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_mandate_confirmation, null)
        val mAlertDialog: AlertDialog = MaterialAlertDialogBuilder(requireContext())
                .setView(dialogView)
                .create()
        mAlertDialog.setCancelable(false)
        mAlertDialog.setCanceledOnTouchOutside(false)

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)
        tvTitle.text = title
        if (binding.rbPhysical.isChecked) {
            tvMessage.setText(R.string.mf_text_message_mandate_confirmation_physical)
        } else {
            tvMessage.setText(R.string.mf_text_message_mandate_confirmation_enach)
        }
        btnConfirm.setOnClickListener {
            // After this clear, amount reads 0 until the user types again; the Create action is
            // emitted only after the dialog is dismissed.
            binding.llAmount.etText.setText("")
            mAlertDialog.dismiss()
            actionSubject.onNext(MandateAction.Create)
        }
        return mAlertDialog
    }

    companion object
}
