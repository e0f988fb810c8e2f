/*
 * Runs one step of an account-opening flow in which the user enters an amount to add as funds,
 * either by typing it or by tapping preset chips, then goes on to a brokerage plan or skips the
 * step. Every UI action goes into one shared eventSubject. The observe methods expose that subject
 * filtered by event type, along with button clicks, as streams. The on...Result callbacks take
 * UiState values that drive the progress indicator, errors and success. Results are stored in
 * fields that later calls read: fundDetails and selectedSummary feed buildBrokerageDetails, and
 * schemeDetails feeds showBrokerageSheet and findSlabForAmount.
 */
package com.calrirex.jetrevamp.addfund

import addfundui.AddFundPresenter
import addfundui.AddFundUiEvent
import addfundui.AddFundView
import addfundui.FundChipsItem
import analytics.AnalyticsHelper
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import network.ApiException as ApiError
import brokerage.BrokerageDetails
import brokerage.BrokerageResponse
import brokerage.SkipResponse
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetrevamp.addfund.brokeragesheet.EkycJetBrokerageSheet
import databinding.JetAddFundBinding
import fundmodels.FundTransferResponse
import fundmodels.SchemeDetail
import io.reactivex.Observable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.view.clicks
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import javax.inject.Inject
import java.io.IOException
import vr.AddFundNavigator
import widgets.ViewStateUtils
import sections.ListSection
import analytics.AnalyticsEvents
import transaction.UpdateTransactionDetail
import uistate.UiState
import uiutils.AmountFormatter
import ol.ErrorUtils

class EkycJetAddFundFragment : CommonFragment(), AddFundView {
    /**
     * A single instance is kept so that formatAmountField and onDestroyView can remove the same
     * reference that was added.
     */
    private val amountWatcher = AmountTextWatcher()
    /**
     * Replaced on each successful chips load and empty until then.
     */
    var schemeDetails: List<SchemeDetail> = emptyList()
    /**
     * The only channel for UI events. FundChipsItem also receives it, so chip taps can emit events
     * into it.
     */
    private val eventSubject = AddFundUiEvent.createSubject()
    private val chipsAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Labels of the chips flagged as selected, each built from the prefix string plus the
     * formatted amount.
     */
    var chipAmounts: List<String> = emptyList()
    /**
     * Assigned in onViewCreated. The click streams and result callbacks throw
     * UninitializedPropertyAccessException if they run before that.
     */
    lateinit var binding: JetAddFundBinding
    @Inject lateinit var navigator: AddFundNavigator
    @Inject lateinit var presenter: AddFundPresenter
    @Inject lateinit var eventTracker: AnalyticsHelper
    /**
     * True only when the newest status entry is SUCCESS and its action is not "SKIPP". It is
     * handed to every chip item.
     */
    var isSuccessful = false
    /**
     * Set by onBrokerageResult; buildBrokerageDetails reads its orderId.
     */
    var selectedSummary: BrokerageResponse? = null
    /**
     * Parsed from JSON in onFundDetailsReceived. While it is null, buildBrokerageDetails fills its
     * fields with "".
     */
    var fundDetails: UpdateTransactionDetail? = null
    lateinit var fundChipsSection: ListSection
    /** A failed chips load is retried by loading the step again. */
    private val sectionId: () -> Unit = { eventSubject.onNext(AddFundUiEvent.ChipsRetry) }

    /**
     * The loading flag always updates the progress indicator. An ApiError shows its body message
     * inline under the amount field, or "" when that message is null, and any other error goes to
     * showThrowableError. On success, only the data "1" emits FundsLoaded and clears the field
     * error; any other value leaves the screen as it is.
     */
    override fun onAmountValidated(uiModel: UiState<String>) {
        handleProgress(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            if (uiModel.error is ApiError) {
                val apiError = uiModel.error
                ErrorUtils.showError(
                    binding.ekycJetAddFundAMountTl,
                    apiError.body.message ?: "")
            } else showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            if (uiModel.data == "1") {
                eventSubject.onNext(AddFundUiEvent.FundsLoaded)
                ErrorUtils.clearError(binding.ekycJetAddFundAMountTl)
            }
        }
    }

    override fun observeAmountConfirmed(): Observable<AddFundUiEvent.AmountConfirmed> =
        eventSubject.ofType(AddFundUiEvent.AmountConfirmed::class.java)

    override fun onStart() {
        super.onStart()
        (requireActivity() as CommonActivity).setupToolbar(true, 4, 5, "PERSONALDETAIL")
        // The step's state loads each time it shows: back from the pay-in, a paid transfer offers Proceed.
        eventSubject.onNext(AddFundUiEvent.ChipsRetry)
    }

    override fun observeAmountErrors(): Observable<AddFundUiEvent.AmountError> =
        eventSubject.ofType(AddFundUiEvent.AmountError::class.java)

    private fun formatAmountField(input: Editable) {
        // The watcher is detached while setText runs. Otherwise the new text would fire
        // afterTextChanged again and call this method recursively.
        binding.ekycJetAddFundAmount.removeTextChangedListener(amountWatcher)
        try {
            val formattedValue = AmountFormatter.format(input.toString())
            binding.ekycJetAddFundAmount.setText(formattedValue)
            // setText moves the cursor, so it is placed at the end for typing to continue after
            // the last character.
            binding.ekycJetAddFundAmount.setSelection(binding.ekycJetAddFundAmount.text.toString().length)
        } catch (nfe: NumberFormatException) {
            // If the text cannot be formatted, it stays as typed. The watcher is still re-attached
            // below because that line sits outside the try.
            nfe.printStackTrace()
        }

        binding.ekycJetAddFundAmount.addTextChangedListener(amountWatcher)
    }

    override fun validateAmount() {
        val textVal = binding.ekycJetAddFundAmount.text.toString()

        // Only the exact text "0" counts as zero. Any other non-empty text, including formatted
        // values with commas, takes the else branch.
        if (textVal.isEmpty() || textVal == "0") {
            ErrorUtils.showError(
                binding.ekycJetAddFundAMountTl,
                getString(R.string.ekyc_jet_revamp_amount_error)
            )
        } else {
            eventSubject.onNext(AddFundUiEvent.AmountError)
        }
    }

    override fun onFundDetailsReceived(strResult: String) {
        // An empty result is ignored: nothing is parsed and no BrokerageRequest is emitted.
        // Malformed JSON makes Gson throw, and nothing here catches it.
        if (strResult.isNotEmpty()) {
            val token = object : TypeToken<UpdateTransactionDetail>() {}.type
            val parser = Gson()
            fundDetails = parser.fromJson(strResult, token)

            eventSubject.onNext(AddFundUiEvent.BrokerageRequest)
        }
    }

    /**
     * Used once a transfer has succeeded. The amount field is disabled so the paid amount cannot
     * be edited.
     */
    private fun showProceedState() {
        binding.ekycJetAddFundSkipBtn.visibility = View.GONE
        binding.ekycJetbtnAddFundBtn.visibility = View.GONE
        binding.ekycJetAddFundProceed.visibility = View.VISIBLE
        binding.ekycJetAddFundAmount.isEnabled = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jet_add_brokerage_funds
    }

    override fun onCreate(data: Bundle?) {
        // Emitted before the super call, before any view or binding exists. The same event is
        // emitted again after a successful skip.
        eventSubject.onNext(AddFundUiEvent.Init)
        super.onCreate(data)
    }

    override fun observeFundsLoaded(): Observable<AddFundUiEvent.FundsLoaded> =
        eventSubject.ofType(AddFundUiEvent.FundsLoaded::class.java)

    override fun observeBrokerageRequests(): Observable<AddFundUiEvent.BrokerageRequest> {
        return eventSubject.ofType(AddFundUiEvent.BrokerageRequest::class.java)
    }

    @Throws(IOException::class)
    override fun onAmountEntered(amount: String) {
        // The chip amount is added to what the field already holds. For example, a field showing
        // "1,500" gives 1500, a chip "2,000" gives 2000, and the new text becomes "3500", which
        // the watcher then formats.
        val previousAmount: Int = getEnteredAmount()
        val cleanAmount =
            amount.filter { it.isDigit() }
        // Every non-digit character is dropped first, so a chip label with no digits makes
        // parseInt throw NumberFormatException.
        val updatedAmount = previousAmount + Integer.parseInt(cleanAmount)

        // A total above 9,999,999 shows the maximum-amount error and leaves the field text
        // unchanged.
        if (updatedAmount > 9999999) {
            ErrorUtils.clearError(binding.ekycJetAddFundAMountTl)
            ErrorUtils.showError(
                binding.ekycJetAddFundAMountTl,
                getString(R.string.ekyc_add_fund_max_amount_error)
            )
        } else {
            ErrorUtils.clearError(binding.ekycJetAddFundAMountTl)
            binding.ekycJetAddFundAmount.setText(updatedAmount.toString())
        }
    }

    override fun observeProceedClicks(): Observable<Unit> =
        binding.ekycJetAddFundProceed.clicks()

    override fun onSkipResult(uiModel: UiState<SkipResponse>) {
        handleProgress(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // Status "1" restarts the step with Init. Any other status shows the server's message.
            if (uiModel.data.status == "1") eventSubject.onNext(AddFundUiEvent.Init)
            else showInfoMessage(uiModel.data.message)
        }
    }

    override fun observeBrokerageSubmits(): Observable<AddFundUiEvent.BrokerageSubmit> {
        return eventSubject.ofType(AddFundUiEvent.BrokerageSubmit::class.java)
    }

    override fun onChipsStatusResult(uiModel: UiState<FundTransferResponse>) {
        handleProgress(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            // The newest status entry decides. A null or empty list skips the retry.
            val lastStatus = uiModel.data.statusList?.lastOrNull()

            // This is the same condition that sets isSuccessful in onFundChipsLoaded, so the
            // reload it triggers brings up the Proceed state.
            if (lastStatus != null && lastStatus.status == "SUCCESS" && lastStatus.action != "SKIPP") {
                eventSubject.onNext(AddFundUiEvent.ChipsRetry)
            }
        }
    }

    override fun getEnteredAmount(): Int {
        // Commas are stripped before toInt, so "1,50,000" gives 150000 and empty text gives 0. Any
        // other non-digit character makes toInt throw.
        return if (!binding.ekycJetAddFundAmount.text.isNullOrEmpty()) binding.ekycJetAddFundAmount.text.toString()
            .replace(",", "").toInt() else 0
    }

    override fun observeMessageLabelClicks(): Observable<Unit> =
        binding.ekycJetAddFundMessageLabel.clicks()

    override fun onBrokerageResult(uiModel: UiState<BrokerageResponse>) {
        handleProgress(uiModel.loading)

        if (uiModel is UiState.SuccessState) {
            selectedSummary = uiModel.data

            // The amount is sent as plain digits taken from the field, not the formatted text.
            navigator.openBrokerage(uiModel.data.schemeCode, getEnteredAmount().toString())
        }
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
    }

    override fun buildBrokerageDetails(): BrokerageDetails {
        // The arguments are positional, so their order must match the BrokerageDetails
        // constructor. The final argument is always "".
        return BrokerageDetails(
            selectedSummary?.orderId ?: "",
            fundDetails?.bankName ?: "",
            fundDetails?.folio ?: "",
            fundDetails?.holderName ?: "",
            fundDetails?.accountNumber ?: "",
            fundDetails?.ifsc ?: "",
            fundDetails?.nominee ?: "",
            fundDetails?.clientCode ?: "",
            fundDetails?.transactionId ?: "",
            fundDetails?.schemeCode ?: "",
            fundDetails?.mode ?: "",
            fundDetails?.frequency ?: "",
            fundDetails?.amount ?: "",
            fundDetails?.startDate ?: "",
            fundDetails?.endDate ?: "",
            fundDetails?.installments ?: "",
            fundDetails?.status ?: "",
            fundDetails?.remarks ?: "",
            fundDetails?.channel ?: "",
            "",
        )
    }

    override fun showBrokerageSheet() {
        val bottomSheetFragment = EkycJetBrokerageSheet()
        // Before the first successful chips load this list is empty.
        bottomSheetFragment.setSchemeList(schemeDetails)
        bottomSheetFragment.show(childFragmentManager, "Brokerage")
    }

    override fun onFundChipsLoaded(uiModel: UiState<FundTransferResponse>) {
        handleProgress(uiModel.loading)

        if (uiModel is UiState.SuccessState) {
            val chipData = uiModel.data

            // The newest status entry decides the skip or success state, and the amount shown
            // also comes from the last entry.
            val currentStatus = chipData.statusList?.lastOrNull()

            // A null or empty status list leaves currentStatus null, so both isSkipped and
            // isSuccessful come out false.
            val isSkipped = currentStatus?.action == "SKIPP"

            isSuccessful = !isSkipped && currentStatus?.status == "SUCCESS"

            // The section is cleared first so that a reload replaces the chips instead of adding
            // to them.
            fundChipsSection.clear()

            schemeDetails = chipData.schemeDetails ?: emptyList()

            val selectedChipsArray = chipData.chips.filter { it.selected }
            val formattedAmounts = selectedChipsArray.map {
                getString(R.string.ekyc_chip_amount_prefix) + AmountFormatter.format(it.amount)
            }

            chipAmounts = formattedAmounts

            // One item is added per label, and each item receives the full label list.
            repeat(chipAmounts.size) {
                fundChipsSection.add(
                    FundChipsItem(
                        chipAmounts,
                        eventSubject,
                        isSuccessful
                    )
                )
            }

            if (isSuccessful) {
                // isSuccessful can only be true when the status list is non-empty, so last()
                // cannot throw here. setText runs the watcher, which formats the amount.
                val lastChip = chipData.statusList?.last()
                binding.ekycJetAddFundAmount.setText(lastChip?.amount)
                showProceedState()
            }
        }

        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
    }

    /**
     * Emits the Init events sent from onCreate and after a successful skip.
     */
    override fun observeChipSelections(): Observable<AddFundUiEvent.Init> =
        eventSubject.ofType(AddFundUiEvent.Init::class.java)

    override fun onSubmitResult(uiModel: UiState<String>) {
        handleProgress(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val response = uiModel.data

            // Any successful submit emits AmountConfirmed, whatever the returned data holds.
            eventSubject.onNext(AddFundUiEvent.AmountConfirmed)
        }
    }

    override fun observeSubmitClicks(): Observable<Unit> =
        binding.ekycJetbtnAddFundBtn.clicks()

    override fun observeChipsRetries(): Observable<AddFundUiEvent.ChipsRetry> =
        eventSubject.ofType(AddFundUiEvent.ChipsRetry::class.java)

    override fun onDestroyView() {
        // The presenter is detached first, so no result callback touches the views while they are
        // being torn down.
        presenter.detach()
        binding.ekycJetAddFundAmount.removeTextChangedListener(amountWatcher)
        chipsAdapter.clear()
        fundChipsSection.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = JetAddFundBinding.bind(view)

        // The section receives sectionId, so a failed chip load calls back into a ChipsRetry.
        fundChipsSection = ListSection(sectionId)
        val recyclerView = binding.ekycAddFundChips
        ViewStateUtils.setupRecyclerView(recyclerView, chipsAdapter, fundChipsSection, requireContext())

        // binding and fundChipsSection are both set before this line; the click streams and the
        // result callbacks read them.
        presenter.start()
        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
        (requireActivity() as CommonActivity).setupToolbar(true, 4, 6, "PERSONALDETAIL")

        binding.ekycJetAddFundAmount.addTextChangedListener(amountWatcher)

        binding.ekycJetAddFundAmount.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) ErrorUtils.clearError(binding.ekycJetAddFundAMountTl)
            }
    }

    override fun observeSkipConfirms(): Observable<AddFundUiEvent.SkipConfirm> =
        eventSubject.ofType(AddFundUiEvent.SkipConfirm::class.java)

    override fun observeSkipClicks(): Observable<Unit> = binding.ekycJetAddFundSkipBtn.clicks()

    // Picks the slab whose amount range holds the given amount; a missing slab amount at the ends falls back to the first slab.
    override fun findSlabForAmount(amount: String): SchemeDetail {
        // The argument must be plain digits, since parseInt throws on commas. For example, with
        // slabs "1000", "5000" and "10000", an argument of "500" matches slab 0 and "7000" matches
        // slab 1, because 5001 ≤ 7000 < 10000. "3000" matches no slab and falls back to slab 0.
        var isBetween: Boolean
        val loop = schemeDetails.size - 1
        if (loop >= 0) {
            for (i in 0..loop) {
                isBetween = if (i == 0) {
                    // A null slab amount on the first or last slab breaks out of the loop, which
                    // falls through to slab 0.
                    Integer.parseInt(amount) < Integer.parseInt(schemeDetails.get(i).slabAmount ?: break)
                } else if (i == schemeDetails.size - 1) {
                    // The last slab compares the amount currently in the field, not the argument.
                    getEnteredAmount() >= Integer.parseInt(schemeDetails.get(i).slabAmount ?: break)
                } else {
                    if (schemeDetails.isNotEmpty() && schemeDetails.size > 1) {
                        // A null slab amount on a middle slab is read as 0.
                        val start = schemeDetails[i].slabAmount?.toInt() ?: 0
                        val next = schemeDetails[i + 1].slabAmount?.toInt() ?: 0
                        (Integer.parseInt(amount) == start || Integer.parseInt(amount) == start || start + 1 <= Integer.parseInt(
                            amount
                        ) && Integer.parseInt(amount) < next)
                    } else {
                        return schemeDetails.last()
                    }
                }

                if (isBetween) {
                    return schemeDetails[i]
                }
            }
        }
        // When schemeDetails is empty the loop is skipped, and this index throws
        // IndexOutOfBoundsException.
        return schemeDetails[0]
    }

    /**
     * Only afterTextChanged does any work: it reformats the field after every edit.
     */
    private inner class AmountTextWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            s?.let { formatAmountField(it) }
        }
    }


}
