/*
 * Drives a bulk stock SIP order form: a scrollable list of scrips with an editable quantity per
 * row, margin and total-quantity figures, start and end date pickers, and delete, cancel and
 * place-order buttons. Interface overrides expose the fragment's inputs as Rx streams (button
 * clicks and PublishSubjects) and expose its state (orders, selections, dates, totals). Results
 * come back through the UiState callbacks, which swap the progress and content views. The scrip
 * list, the 11-slot quantities list, the selected scrips, the selection flag and the focused row
 * index are shared by the adapter callbacks, the result callbacks and the streaming updates. The
 * binding is created before the listeners and the list are set up, and presenter.onViewReady runs
 * only after that.
 */
package com.calrirex.mobile.stocksip.bulkorderform

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import com.calrirex.mobile.placeorder.placeorder.MarketTermsDialog
import com.calrirex.mobile.watchlist.stocksip.StockSipFragment
import user.UserManager
import streaming.CommodityResponse
import stocksipbulk.JetFundTransferPresenter
import stocksipbulk.StockSipBulkOrderAdapter
import stocksipbulk.StockSipBulkOrderPresenter
import stocksipbulk.StockSipBulkOrderUiData
import stocksipbulk.StockSipBulkUiEvent
import stocksipbulk.StockSipOrderItem
import databinding.FragmentStockSipBulkOrderFormBinding
import decoration.ItemSpacingDecoration
import uiutil.paisaToRsInString as toDisplayAmount
import uiutils.toDisplayString
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import uistate.UiState
import validation.ActionResult
import com.jakewharton.rxbinding4.view.clicks
import errors.ErrorMapper
import analytics.AnalyticsEvents
import ordermodel.MarginMessage as MarginInfo
import ordermodel.StockSipBulkEvent
import validation.UserValidationManager
import screen.ScreenConfig
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class StockSipPlaceBulkOrderFragment :
    InvestorBaseFragment(),
    JetFundTransferPresenter {

    @Inject lateinit var presenter: StockSipBulkOrderPresenter

    @Inject lateinit var validationManager: UserValidationManager

    private lateinit var binding: FragmentStockSipBulkOrderFormBinding

    @Inject lateinit var userManager: UserManager

    /**
     * Holds the last amount delivered by onAmountResult; it stays 0.0 until one arrives and is
     * reported as text by getQuantityAndAmount.
     */
    private var amount: Double = 0.0
    /**
     * Set true only by a successful onFetchScripsLoading and never reset in this class.
     */
    private var dataLoaded = false
    /**
     * Flipped on each call to setSelectionModeUi, whatever value is passed in.
     */
    private var selectionMode = false
    /**
     * Backing list for the adapter: pagination appends to it and a successful fetch removes the
     * rows marked selected.
     */
    private val scrips = mutableListOf<StockSipBulkOrderUiData>()
    private val selectedScrips = mutableListOf<StockSipBulkOrderUiData>()
    /**
     * Exposed whole through eventSubjectSource and filtered to Refresh events by
     * observePlaceOrderEvents.
     */
    private val eventSubject = PublishSubject.create<StockSipBulkEvent>()

    /**
     * Receives an order output only after the validation manager reports Valid.
     */
    private val outputSubject = PublishSubject.create<StockSipBulkOrderOutput>()
    /**
     * Holds exactly 11 slots, matching the recycler's view cache size, and is indexed by row
     * index, so valid indices are 0 to 10.
     */
    private var quantities = MutableList(11) { 0.0 }
    /**
     * -1 means no row is focused; streaming updates skip the row whose details.index equals this
     * value.
     */
    private var focusedIndex: Int = -1

    private val uiEventSubject = PublishSubject.create<StockSipBulkUiEvent>()
    private val resultSubject = PublishSubject.create<Unit>()

    override fun getLayoutId(): Int = R.layout.fragment_stock_sip_bulk_order_form
    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentStockSipBulkOrderFormBinding.bind(view)
        setTitleRes(R.string.page_title_stock_orders_bulk)
        setupListeners()
        setupRecyclerView()
        presenter.onViewReady()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Refills the same list instance in place with 11 zeros, so the field reference is left
     * unchanged.
     */
    private fun resetQuantities(quantities: MutableList<Double>) {
        quantities.clear()
        val empty = List(11) {
            0.0
        }
        quantities.addAll(empty)
    }

    private fun disablePlaceOrderButton(binding: FragmentStockSipBulkOrderFormBinding) {
        binding.btnPlaceOrder.isEnabled = false
    }

    /**
     * Passed to the adapter: each call flips selection mode through setSelectionModeUi and always
     * returns true.
     */
    private val validator: () -> Boolean = {
        setSelectionModeUi(binding, selectionMode)
        true
    }

    /**
     * Quantity edits are ignored while in selection mode; otherwise the slot is stored and the
     * total is redrawn. Example: slots 10 and 5, with row 1 changed to 20, give a total of 30.
     */
    private val onQuantityChanged: (Double, Int) -> Unit = { newQty, index ->

        if (!selectionMode) {
            quantities[index] = newQty

            val totalQuants = quantities.sum()
            totalQuants.let {
                setQuantityText(binding, it.toDisplayString())
            }
        }
    }

    private val onIndexSelected: (position: Int) -> Unit = {
        focusedIndex = it
    }

    /**
     * Relies on the row's isSelected flag already being toggled before this callback. remove drops
     * the first entry that is equal to the item.
     */
    private val onScripSelected: (StockSipBulkOrderUiData) -> Unit = {
        if (it.details.isSelected) selectedScrips.add(it) else selectedScrips.remove(it)
        updateDeleteButtonState(binding, selections = selectedScrips.size)
    }

    /**
     * Lazy, so the adapter is built on first use in setupRecyclerView, after the callback
     * properties above are initialized.
     */
    private val adapter by lazy {
        StockSipBulkOrderAdapter(
            onScripSelected = onScripSelected,
            validator = validator,
            quantityCallback = onQuantityChanged,
            onItemFocused = onIndexSelected
        )
    }

    /**
     * On success, rows still marked selected are removed and quantities are rebuilt from the
     * remaining rows, in list order.
     */
    override fun onFetchScripsLoading(uiModel: UiState<String>) {
        showLoading(binding, true)
        if (uiModel is UiState.ErrorState) {
            showLoading(binding, false)
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.data
            showLoading(binding, false)
            resetQuantities(quantities)
            scrips.removeAll { it.details.isSelected }
            dataLoaded = true
            if (scrips.isNotEmpty()) {
                adapter.setItems(scrips)
                scrips.forEachIndexed { index, item ->
                    if (item.details.quantity.isNotEmpty()) {
                        quantities[index] = item.details.quantity.toDouble()
                    }
                    // Checked after quantity, so lots wins when both are set. Example: lots "2"
                    // with lotSize 50 stores 100.
                    if (item.details.lots.isNotEmpty()) {
                        quantities[index] = item.details.lots.toDouble() * item.details.lotSize
                    }
                }
            } else {
                showEmptyState(binding, true)
            }
            // Passes the current flag, which flips selection mode.
            setSelectionModeUi(binding, selectionMode)
            setQuantityText(binding, quantities.sum().toDisplayString())
            showMessage(getString(R.string.wl_label_delete_scrip))
        }
    }

    /**
     * Consumes the back press and forwards it as a Back UI event.
     */
    override fun onBackPressed(): Boolean {
        uiEventSubject.onNext(StockSipBulkUiEvent.Back)
        return true
    }

    override fun onScreenRefresh() {
        uiEventSubject.onNext(StockSipBulkUiEvent.Refresh)
        super.onScreenRefresh()
    }

    override fun addFundClicks(): Observable<Unit> {
        return binding.layoutMargin.txtAddFund.clicks()
    }

    /**
     * Appends each non-empty page. An empty page shows the empty state only if no rows were loaded
     * before. Each success also emits a Refresh event.
     */
    override fun onScripsPaginationResult(uiModel: UiState<out List<StockSipBulkOrderUiData>>) {
        showLoading(binding, true)
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            showLoading(binding, false)
            if (data.isNotEmpty()) {
                scrips.addAll(data)
                adapter.setItems(scrips)
            } else {
                showEmptyState(binding, scrips.isEmpty())
            }
            uiEventSubject.onNext(StockSipBulkUiEvent.Refresh)
            updateAddFundButton()
        }
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            disablePlaceOrderButton(binding)
            showLoading(binding, false)
            // A null mapped message becomes an empty string; the not-found message is treated like
            // an empty page instead of an error.
            val code = ErrorMapper.map(error).message() ?: ""
            if (code == StockSipFragment.notFoundMessage) {
                showEmptyState(binding, scrips.isEmpty())
                uiEventSubject.onNext(StockSipBulkUiEvent.Refresh) // trigger refresh
            } else {
                showError(error)
            }
        }
    }

    override fun refreshSelectionMode() {
        setSelectionModeUi(binding, selectionMode)
    }

    override fun observePlaceOrderEvents(): Observable<StockSipBulkEvent.Refresh> {
        return eventSubject.ofType(StockSipBulkEvent.Refresh::class.java)
    }

    /**
     * The output is forwarded only when the validation manager answers Valid; any other result
     * drops it.
     */
    override fun onPlaceOrderResult(uiModel: UiState<StockSipBulkOrderOutput>) {
        showLoading(binding, true)
        if (uiModel is UiState.ErrorState) {
            showLoading(binding, false)
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            showLoading(binding, false)
            validationManager.validate {
                when (it) {
                    ActionResult.Valid -> {
                        outputSubject.onNext(data)
                    }

                    else -> {}
                }
            }
        }
    }

    override fun eventSubjectSource(): PublishSubject<StockSipBulkEvent> = eventSubject

    /**
     * Plain toString values, for example "30.0" and "0.0" before any amount arrives.
     */
    override fun getQuantityAndAmount(): Pair<String, String> {
        return quantities.sum().toString() to amount.toString()
    }

    override fun onRetry() {
        uiEventSubject.onNext(StockSipBulkUiEvent.Refresh)
    }

    /**
     * The start date defaults to, and may not precede, today plus 4 days. The end picker's lower
     * bound is 6 months after that. Picking a start date moves the end bound to the picked date
     * plus 6 months.
     */
    private fun setupListeners() {
        binding.contentView.isEnabled = false
        binding.layoutMargin.marginRequiredInfo.setOnClickListener {
            showMarginRequiredDialog()
        }
        binding.layoutMargin.marginAvailableInfo.setOnClickListener {
            showMarginAvailableDialog()
        }
        binding.startDatePicker.setDate(getDateAfterDays(4))
        binding.startDatePicker.setDateBounds(getDateAfterDays(4), null)
        binding.endDatePicker.setDateBounds(addMonths(getDateAfterDays(4), 6), null)
        binding.startDatePicker.setDateSelectionListener { date ->
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DATE, 0)
            binding.endDatePicker.setDateBounds(addMonths(calendar.time, 6), null)
        }
    }
    /**
     * Uses the current time plus the given number of days, so the time of day is kept.
     */
    private fun getDateAfterDays(days: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, days)
        return calendar.time
    }

    override fun isMarginEnabled(): Boolean {
        return userManager.isLoggedIn()
    }

    override fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    override fun isInSelectionMode(): Boolean {
        return selectionMode
    }

    /**
     * Change animations are turned off so that notifyItemChanged calls from streaming redraw rows
     * in place instead of cross-fading them.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            adapter = this@StockSipPlaceBulkOrderFragment.adapter
            setItemViewCacheSize(11)
            layoutManager = LinearLayoutManager(requireContext())
            val animator = itemAnimator
            if (animator is SimpleItemAnimator) {
                animator.supportsChangeAnimations = false
            }
            addItemDecoration(
                ItemSpacingDecoration(
                    resources.getDimension(R.dimen.margin_medium).toInt()
                )
            )
        }
    }

    /**
     * Each update goes to the first row with a matching key that is not the focused row. The
     * adapter is notified at that row's stored details.index, and only when updateFromStream
     * reports a change.
     */
    override fun onStreamingScripUpdate(streamingResponse: List<CommodityResponse>) {
        if (streamingResponse.isEmpty()) return
        streamingResponse.forEach { update ->
            // the row currently being edited is not refreshed
            val index = scrips.indexOfFirst {
                it.key == update.key && it.details.index != focusedIndex
            }
            if (index != -1) {
                val item = scrips[index]
                val updated = item.updateFromStream(update)
                if (updated) {
                    adapter.notifyItemChanged(item.details.index)
                }
            }
        }
    }

    /**
     * The add-fund link is enabled only when the user manager allows fund transfer.
     */
    private fun updateAddFundButton() {
        binding.layoutMargin.txtAddFund.isEnabled = userManager.isFundTransferEnabled()
    }

    override fun observeBackEvents(): Observable<StockSipBulkUiEvent.Back> {
        return uiEventSubject.ofType(StockSipBulkUiEvent.Back::class.java)
    }

    override fun observeRefreshEvents(): Observable<StockSipBulkUiEvent.Refresh> {
        return uiEventSubject.ofType(StockSipBulkUiEvent.Refresh::class.java)
    }

    override fun observeOrderOutput(): Observable<StockSipBulkOrderOutput> {
        return outputSubject.ofType(StockSipBulkOrderOutput::class.java)
    }

    override fun deleteClicks(): Observable<Unit> {
        return binding.sipBulkDeleteView.clicks()
    }

    private fun showMarginRequiredDialog() {
        val marginInfo = MarginInfo.MarginRequired
        val dialog = MarketTermsDialog(marginInfo.header, marginInfo.msg)
        dialog.show(childFragmentManager, tag)
    }

    private fun showMarginAvailableDialog() {
        val marginInfo = MarginInfo.MarginAvailable
        val dialog = MarketTermsDialog(marginInfo.header, marginInfo.msg)
        dialog.show(childFragmentManager, tag)
    }

    /**
     * Switches to the opposite of mode. From false it enables selection and shows the delete
     * button (disabled until a row is picked) and the cancel button. From true it clears all
     * selections and hides delete; place order is re-enabled and cancel hidden only when rows
     * exist.
     */
    private fun setSelectionModeUi(binding: FragmentStockSipBulkOrderFormBinding, mode: Boolean) {
        if (!mode) {
            adapter.setSelectionEnabled(true)
            selectionMode = true
            binding.sipBulkDeleteView.visibility = View.VISIBLE
            binding.sipBulkDeleteView.isEnabled = false
            binding.btnCancel.visibility = View.VISIBLE
        } else {
            scrips.forEach { it.details.isSelected = false }
            selectedScrips.clear()
            adapter.setSelectionEnabled(false)
            selectionMode = false
            binding.sipBulkDeleteView.visibility = View.GONE
            if (scrips.isNotEmpty()) {
                binding.btnPlaceOrder.isEnabled = true
                binding.btnCancel.visibility = View.GONE
            }
        }
    }

    override fun cancelClicks(): Observable<Unit> {
        return binding.btnCancel.clicks()
    }

    override fun placeOrderClicks(): Observable<Unit> {
        return binding.btnPlaceOrder.clicks()
    }

    /**
     * The dialog text comes from a string resource; each press of OK is forwarded to
     * resultSubject, which observeResultEvents exposes.
     */
    override fun showFundTransferSuccessDialog(message: String) {
        val msg = getString(R.string.app_fund_transfer_dialog_msg)
        val dialog = FundTransferSuccessDialog()
        val args = Bundle()
        args.putString("successMessage", msg)
        dialog.arguments = args
        dialog.isCancelable = false
        dialog.okSubject = io.reactivex.subjects.PublishSubject.create<Unit>().apply { subscribe { resultSubject.onNext(Unit) } }
        dialog.show(childFragmentManager, tag)
    }

    override fun onRequestResult(uiModel: UiState<String>) {
        showLoading(binding, true)
        if (uiModel is UiState.ErrorState) {
            showLoading(binding, false)
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            showLoading(binding, false)
        }
    }

    /**
     * Progress and content are shown exclusively: one is visible whenever the other is gone.
     */
    private fun showLoading(binding: FragmentStockSipBulkOrderFormBinding, show: Boolean) {
        if (show) {
            binding.progressView.visibility = View.VISIBLE
            binding.contentView.visibility = View.GONE
        } else {
            binding.progressView.visibility = View.GONE
            binding.contentView.visibility = View.VISIBLE
        }
    }

    /**
     * Showing the empty state also hides delete and cancel and disables place order; hiding it
     * restores only the content and empty views.
     */
    private fun showEmptyState(binding: FragmentStockSipBulkOrderFormBinding, show: Boolean) {
        if (show) {
            binding.contentView.visibility = View.GONE
            binding.sipBulkDeleteView.visibility = View.GONE
            binding.emptyStateView.visibility = View.VISIBLE
            binding.emptyStateText.visibility = View.VISIBLE
            binding.btnCancel.visibility = View.GONE
            disablePlaceOrderButton(binding)
        } else {
            binding.contentView.visibility = View.VISIBLE
            binding.emptyStateText.visibility = View.GONE
            binding.emptyStateView.visibility = View.GONE
        }
    }

    /**
     * The value is parsed as a BigDecimal before formatting, so it must be numeric text such as
     * the Double's toString.
     */
    private fun setMarginText(
        binding: FragmentStockSipBulkOrderFormBinding,
        marginAvailable: String
    ) {
        binding.layoutMargin.amountText.text = (marginAvailable.toBigDecimal()).toDisplayAmount()
    }

    private fun setQuantityText(
        binding: FragmentStockSipBulkOrderFormBinding,
        quantity: String
    ) {
        binding.layoutMargin.quantityText.text = quantity
    }

    /**
     * Delete is enabled exactly when at least one row is selected.
     */
    private fun updateDeleteButtonState(
        binding: FragmentStockSipBulkOrderFormBinding,
        selections: Int
    ) {
        if (selections == 0) {
            binding.sipBulkDeleteView.isEnabled = false
        } else {
            binding.sipBulkDeleteView.isEnabled = true
        }
    }

    /**
     * Loading visibility follows the state's isLoading flag; a success stores the amount and shows
     * it as margin text.
     */
    override fun onAmountResult(uiModel: UiState<Double>) {
        showLoading(binding, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val amountValue = uiModel.data
            amount = amountValue
            setMarginText(binding, amount.toString())
        }
    }

    /**
     * Each row maps to one order item that carries lots or quantity depending on useLots, with the
     * other field left as an empty string.
     */
    override val orders: List<StockSipOrderItem>
        get() {
            return scrips.map { uiData ->
                val details = uiData.details
                StockSipOrderItem(
                    scrip = details.scrip,
                    lots = if (details.useLots) details.lots else "",
                    quantity = if (!details.useLots) details.quantity else ""
                )
            }
        }

    /**
     * Returns the same list instance the selection callback mutates.
     */
    override val selectedScripItems: List<StockSipBulkOrderUiData>
        get() {
            return selectedScrips
        }

    override fun observeResultEvents(): Observable<Unit> {
        return resultSubject.ofType(Unit::class.java)
    }

    override fun getStartDate(): Date {
        return binding.startDatePicker.selectedDate
    }

    /**
     * Uses Calendar month arithmetic, which clamps the day to the end of the target month: Aug 31
     * plus 6 months gives the last day of February.
     */
    private fun addMonths(date: Date, months: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH, months)
        return calendar.time
    }

    override fun getEndDate(): Date {
        return binding.endDatePicker.selectedDate
    }

}
