/*
 * Runs a bottom-sheet step where the user enters an amount to add, and feeds the presenter through
 * event streams while the presenter pushes UiState updates back through the render methods. All
 * events go through one shared eventSubject, and each observe method filters it by event type.
 * Chip items get that subject too, so a chip tap reaches the presenter the same way. When
 * validation succeeds, a Fetch event is sent; a successful profile load then opens the fund
 * transfer with the client code and the current amount. buildRequestModel merges the parsed eKYC
 * transaction data with the loaded profile.
 */
package com.calrirex.jetrevamp.addfund

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import uistate.UiState
import io.reactivex.disposables.CompositeDisposable
import js.AddFundEvent
import js.AddFundPresenter
import js.AddFundView
import js.ChipsItem
import com.google.gson.Gson
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import nr.FundChipsResponse
import extensions.clearError
import uiutils.AmountFormatter
import extensions.showError
import com.google.gson.reflect.TypeToken
import errors.ErrorMapper
import analytics.AnalyticsEvents
import dagger.android.support.AndroidSupportInjection
import widgets.ViewStateUtils
import vr.AddFundNavigator
import xl.FragmentAddFundDialogBinding
import xs.BuildRequest
import xs.ProfileData
import xs.SubmitResult
import yn.UpdateTransactionDetail

class EkycAddFundDialog : BottomSheetDialogFragment(), AddFundView {

    /**
     * Holds only the close-button subscription; it is disposed in onDestroyView.
     */
    private val disposables = CompositeDisposable()
    private val stateSubject = PublishSubject.create<AnalyticsEvents>()
    /**
     * Shared stream for every AddFundEvent, both sent by this dialog and by the chip items that
     * receive it.
     */
    private val eventSubject = AddFundEvent.createSubject()

    private val chipsRelay = GroupAdapter<GroupieViewHolder>()
    /**
     * Created in onViewCreated; renderChips and onDestroyView use it, so neither may run before
     * the view exists.
     */
    private lateinit var fundChipsSection: ListSection
    private var chipAmounts: List<String> = emptyList()
    lateinit var binding: FragmentAddFundDialogBinding
    private val amountWatcher = AmountWatcher()
    /**
     * Stays null until onDataJsonReceived parses a payload; buildRequestModel then uses empty
     * strings for every field.
     */
    private var ekycData: UpdateTransactionDetail? = null
    private var profile: ProfileData? = null

    @Inject lateinit var presenter: AddFundPresenter
    @Inject lateinit var navigator: AddFundNavigator

    override fun observeFetchEvents() = eventSubject.ofType(AddFundEvent.Fetch::class.java)

    /**
     * An empty string is ignored, so no Data event is sent and ekycData keeps its previous value.
     */
    override fun onDataJsonReceived(strResult: String){
        if (strResult.isNotEmpty()) {
            val type = object : TypeToken<UpdateTransactionDetail>() {}.type
            ekycData = Gson().fromJson<UpdateTransactionDetail>(strResult, type)
            eventSubject.onNext(AddFundEvent.Data)
        }
    }

    override fun renderProfile(uiModel: UiState<ProfileData>) {
        showProgress(uiModel.loading)
        if(uiModel is UiState.SuccessState<ProfileData>)
        {
            profile = uiModel.data
            // Passes the amount as plain digits without commas (for example "12500"), because
            // getAmountValue removes the formatting.
            navigator.navigateToFundTransfer(uiModel.data.clientCode, getAmountValue().toString())
        }
        if(uiModel is UiState.ErrorState)
        {
            showErrorDialog(uiModel.error.message?:"")
        }
    }

    override fun observeFundEvents() = eventSubject.ofType(AddFundEvent.Fund::class.java)

    override fun observeDataEvents() =  eventSubject.ofType(AddFundEvent.Data::class.java)

    /**
     * Adds the digits of a chip label to the amount already in the field. For example, a field
     * showing "5,000" with a chip label containing "1,000" gives 5000 + 1000 = 6000. That value is
     * written back and then reformatted by AmountWatcher.
     */
    override fun onAmountChanged(amount: String) {
        val currentValue = getAmountValue()
        val currentAmount = amount.filter { it.isDigit() }
        val totalAmount = currentValue + currentAmount.toInt()
        // If the total is over 9999999, an inline error is shown and the field is left unchanged.
        // For example, 9,999,000 plus 1,000 gives 10000000, which is rejected.
        if (totalAmount > 9999999) {
            binding.tlAddFund.clearError()
            binding.tlAddFund.showError(getString(R.string.ekyc_add_fund_max_amount_error))
            return
        }
        binding.tlAddFund.clearError()
        binding.etAmount.setText(totalAmount.toString())
    }

    override fun proceedClicks() = binding.btProceed.clicks()

    override fun renderSubmitResult(uiModel: UiState<SubmitResult>) {
        showProgress(uiModel.loading)
        if(uiModel is UiState.ErrorState)
        {
            val error = uiModel.error
            showErrorDialog(error.message?:"")
        }
        if(uiModel is UiState.SuccessState)
        {
            val data = uiModel.data
            // Only a status of exactly "1" closes the sheet; any other status shows the server
            // message in the error dialog.
            if(data.status=="1"){
                dismiss()
            }else{
                showErrorDialog(data.message?:"")
            }
        }
    }

    override fun observeSubmitEvents() =  eventSubject.ofType(AddFundEvent.Submit::class.java)

    /**
     * Reads the formatted field back as an Int by removing every comma, so "1,25,000" and
     * "125,000" both give 125000; an empty field gives 0.
     */
    override fun getAmountValue(): Int = binding.etAmount.text.let {
        if (it.isNullOrEmpty()) {
            0
        } else {
            it.toString().replace(Regex(","), "").toInt()
        }
    }

    /**
     * Any field whose source is missing becomes an empty string, and parentOrderID is always sent
     * empty.
     */
    override fun buildRequestModel(): BuildRequest {
        return BuildRequest(
            email = profile?.email?:"",
            chargeFlag = ekycData?.chargeFlag?:"",
            exchange = ekycData?.exchange?:"",
            limitDate = ekycData?.limitDate?:"",
            limitType = ekycData?.limitType?:"",
            limitPrice = ekycData?.limitPrice?:"",
            scripCodes = ekycData?.scripCodes?:"",
            squareOffOrder = ekycData?.squareOffOrder?:"",
            actionCode = ekycData?.actionCode?:"",
            broker = ekycData?.broker?:"",
            orderType = ekycData?.orderType?:"",
            triggerData = ekycData?.triggerData?:"",
            baskets = ekycData?.baskets?:"",
            transType = ekycData?.transType?:"",
            quantities = ekycData?.quantities?:"",
            ucc = ekycData?.ucc?:"",
            scripNames = ekycData?.scripNames?:"",
            remark = ekycData?.remark?:"",
            txnRefNo = ekycData?.txnRefNo?:"",
            parentOrderID = ""
        )
    }


    override fun renderChips(uiModel: UiState<FundChipsResponse>){
        showProgress(uiModel.loading)
        if(uiModel is UiState.SuccessState<FundChipsResponse>)
        {
            val fundChips = uiModel.data

            // Clears the section first, so a repeated success replaces the chips instead of adding
            // to them.
            fundChipsSection.clear()

            // Keeps only enabled chips, and builds each label from the prefix resource and the
            // formatted amount.
            chipAmounts = fundChips.chips.filter { it.enabled }.map { getString(R.string.ekyc_chip_amount_prefix) + AmountFormatter.format(it.amount) }
            // Adds one ChipsItem per enabled amount, and each item is given the whole label list
            // and the shared event subject.
            for (i in 0 until chipAmounts.size) {
                fundChipsSection.add(ChipsItem(chipAmounts, eventSubject))
            }

        }
        if(uiModel is UiState.ErrorState)
        {
            val error = ErrorMapper.map(uiModel.error)
            showErrorDialog(error.message()?:"")
        }
    }


    /**
     * Shows the validation result on the amount field itself, not in a dialog; clearing first
     * keeps an old error from staying up.
     */
    override fun renderFundError(uiModel: UiState<String>) {
        showProgress(uiModel.loading)
        if(uiModel is UiState.ErrorState)
        {
            val error = uiModel.error
            binding.tlAddFund.clearError()
            binding.tlAddFund.showError(ErrorMapper.map(error).message()?:"")
        }
        if(uiModel is UiState.SuccessState<String>)
        {
            val data = uiModel.data
            binding.tlAddFund.clearError()
            // After a successful validation the client's profile is requested, with which the
            // fund transfer opens.
            eventSubject.onNext(AddFundEvent.Fetch)
        }
    }

    override fun observeChipEvents() = eventSubject.ofType(AddFundEvent.Chip::class.java)

    override fun getStateStream() = stateSubject

    override fun shouldKeepOpen() = false

    override fun getTheme(): Int = R.style.EkycAppBottomSheetDialogTheme

    /**
     * Builds a dialog that cannot be cancelled, so only its OK button closes it.
     */
    private fun showErrorDialog(message: String) {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.layout_jet_nominee_error_dg, null)
        builder.setView(dialogView)
        val messageView = dialogView.findViewById<AppCompatTextView>(R.id.ekycJetTvMessage)
        val okButton = dialogView.findViewById<AppCompatButton>(R.id.ekycJetBtnOk)
        messageView.text = message
        builder.setCancelable(false)
        val alertDialog = builder.create()
        okButton.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    /**
     * Every render method calls this with the state's loading flag, so the spinner follows the
     * most recent state.
     */
    private fun showProgress(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.progressBar.visibility = visibility
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so presenter and navigator are set before any
        // later lifecycle call uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setCancelable(true)
        return inflater.inflate(R.layout.fragment_add_fund_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the subscriptions and the text watcher together with the view, so no callback
        // touches a binding that no longer exists.
        disposables.dispose()
        presenter.clearSubscriptions()
        binding.tlAddFund.clearError()
        binding.etAmount.removeTextChangedListener(amountWatcher)
        chipsRelay.clear()
        fundChipsSection.clear()
    }

    override fun onStart() {
        super.onStart()
        // Makes the sheet full width with a transparent window background, so only the layout's
        // own background shows.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before the watcher, the chips list or the presenter can use it.
        binding =  FragmentAddFundDialogBinding.bind(view)

        binding.etAmount.addTextChangedListener(amountWatcher)

        disposables.add(binding.ivClose.clicks().subscribe {
            dismiss()
        })

        // The section and the RecyclerView are set up before loadData, so an early renderChips
        // finds them ready.
        fundChipsSection = ListSection { }
        ViewStateUtils.setupRecyclerView(binding.ekycAddFundChips, chipsRelay, fundChipsSection, requireContext())
        presenter.loadData()
        // Sent after loadData, because a PublishSubject does not replay and only observers
        // subscribed at that moment receive it.
        stateSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private inner class AmountWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        /**
         * Runs on every edit, including the setText in onAmountChanged, so each change ends up in
         * the formatted form.
         */
        override fun afterTextChanged(s: Editable?) {
            s?.let {
                formatInput(it)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        // Reformats the amount with the watcher detached so setText does not re-enter it.
        fun formatInput(userInput: Editable) {
            binding.etAmount.removeTextChangedListener(this)
            try {
                val formattedAmount = AmountFormatter.format(userInput.toString())
                binding.etAmount.setText(formattedAmount)
                binding.etAmount.setSelection(binding.etAmount.text.toString().length)
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            binding.etAmount.addTextChangedListener(this)
        }
    }
}
