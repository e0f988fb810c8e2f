/*
 * Drives a basket detail screen. The presenter pushes UI states (basket detail, ledger balance,
 * messages) into view bindings and a Groupie list section, and it reads user input back through
 * the BasketView getters and Rx observables. One publishSubject carries the Refresh, AddFund, Pdf
 * and Surveillance actions, while separate subjects relay fund results, fund-transfer
 * confirmations and surveillance dialog results. selectedBaskets holds the items from the last
 * successful renderBasket; onSelectionsReceived toggles them from streamed responses and re-emits
 * them through uiEvent. onViewCreated binds the view, then wires actions and the list, and only
 * then calls presenter.onViewReady.
 */
package com.calrirex.mobile.basket

import user.UserManager
import analytics.AnalyticsEvents
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.SimpleItemAnimator
import basket.BasketAction
import basket.BasketItem
import basket.BasketPresenter
import basketui.BasketSummary
import basket.BasketUiMapper
import basket.BasketView
import basketui.HeaderItem
import basketui.toScripInfo
import basketdetail.BasketDetail
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.coreui.surveillance.SurvellianceDialog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import screen.ScreenConfig
import databinding.FragmentBasketsBinding
import valueformat.ValueFormatter
import fund.FundResult
import model.FundamentalSection
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import messages.DialogHelper
import sections.ListSection
import streaming.CommodityResponse
import uistate.UiState
import formatting.AmountFormatter

/**
 * Implements BasketView so the presenter can both read inputs (quantity text, basket value,
 * ledger, selection) and push render calls; onViewReady and onViewDestroyed bracket the
 * presenter's work.
 */
class BasketFragment : StreamingBaseFragment(), BasketView {

    @Inject lateinit var presenter: BasketPresenter
    @Inject lateinit var uiMapper: BasketUiMapper
    @Inject lateinit var userManager: UserManager

    lateinit var binding: FragmentBasketsBinding
    lateinit var dataSection: ListSection
    /**
     * Emits the selectedBaskets list instance itself rather than a copy, so subscribers see later
     * clears and toggles on that same list.
     */
    private val uiEvent = PublishSubject.create<List<BasketItem>>()
    /**
     * Replaced as a whole on each successful renderBasket and returned directly by
     * getSelectedBaskets.
     */
    private val selectedBaskets = mutableListOf<BasketItem>()
    /**
     * Set by the presenter through setShowSuccessOnResume and consumed once in onResume, which
     * shows the dialog when the screen becomes visible again.
     */
    private var showSuccessOnResume = false

    /**
     * Shared action stream; the observe methods split it by BasketAction subtype with ofType, so
     * each subscriber gets only its own action.
     */
    val publishSubject = PublishSubject.create<BasketAction>()
    private val fundSubject = PublishSubject.create<FundResult>()
    private val fundTransferSubject = PublishSubject.create<Unit>()
    private val surveillanceSubject = PublishSubject.create<Boolean>()

    override fun getLayoutId() = R.layout.fragment_baskets

    override fun getDefaultState() = ScreenConfig.create()

    override fun getMenuResId() = R.menu.additional_baskets_menu

    /**
     * The section's retry button routes through requestRefresh, so a retry emits the same Refresh
     * action as a manual refresh.
     */
    fun setupRecycler() {
        dataSection = ListSection(onRetry = { requestRefresh() })
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(dataSection)
        }

        val manager = SafeLinearLayoutManager(requireContext())

        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.apply {
                // Change animations are off so items that are toggled in place redraw without a
                // cross-fade.
                supportsChangeAnimations = false
            }
            this.adapter = adapter
            layoutManager = manager
        }
    }

    override fun getSelectedBaskets(): List<BasketItem> = selectedBaskets
    override fun onResume() {
        super.onResume()
        if (showSuccessOnResume) {
            showFundTransferSuccess("")
            // The flag is cleared after showing, so the dialog appears only once per time the
            // presenter sets it.
            showSuccessOnResume = false
        }
    }

    override fun showFundTransferSuccess(msg: String) {
        val message = getString(R.string.app_fund_transfer_dialog_msg)

        // The dialog cannot be cancelled, and its OK button feeds fundTransferSubject, which
        // observeFundTransfer exposes to the presenter.
        val dialog = FundTransferSuccessDialog().apply {
            arguments = Bundle().apply {
                putString("successMessage", message)
            }
            isCancelable = false
            okSubject = fundTransferSubject
        }
        dialog.show(childFragmentManager, tag)
    }

    override fun onSurveillanceClicked() {
        publishSubject.onNext(BasketAction.Surveillance)
    }

    override fun stopBroadcast() {
        // Refresh is emitted before the base class stops streaming.
        publishSubject.onNext(BasketAction.Refresh)
        super.stopBroadcast()
    }

    override fun requestRefresh() {
        publishSubject.onNext(BasketAction.Refresh)
    }

    override fun isRestricted(): Boolean = userManager.isRestricted()

    override fun getQuantityText(): String = binding.tvQty.text.toString()

    /**
     * Reads back the raw Float that setBasketValue stores in the tag; falls back to 0f before the
     * first set or when the tag holds another type.
     */
    override fun getBasketValue(): Float = binding.valueView.tag as? Float ?: 0f

    override fun setBasketValue(value: Float) {
        binding.valueView.setValue(ValueFormatter.format(value.toDouble()))
        binding.valueView.tag = value
    }

    /**
     * The tag is written as a Double by renderBasket and renderLedger; it reads 0.0 until one of
     * them succeeds.
     */
    override fun getAvailableLedger(): Double = binding.ledgerView.tag as? Double ?: 0.0

    override fun hasSurveillanceItems(): Boolean {
        return getSelectedBaskets().any { it.viewModel().detail.isSurveillance }
    }

    override fun showSurveillance() {
        // Only surveillance-flagged items are converted to scrip info for the dialog; its Boolean
        // result goes to surveillanceSubject.
        val list = selectedBaskets
            .filter { it.viewModel().detail.isSurveillance }
            .map { it.viewModel().detail.toScripInfo() }

        SurvellianceDialog().apply {
            isCancelable = false
            arguments = bundleOf("scurevllianceScripInfo" to list)
            setResultSubject(surveillanceSubject)
        }.show(childFragmentManager, "Survelliance")
    }

    override fun showAddFundConfirmation() {
        val maxAllowed = getAvailableLedger()
        val current = getBasketValue()
        // Shortfall shown to the user: with a basket value of 1500.0 and a ledger of 1000.0, diff
        // is 500.0.
        val diff = current - maxAllowed

        val message = getString(
            R.string.app_text_label_amount_validation,
            AmountFormatter.format(maxAllowed),
            AmountFormatter.format(diff)
        )

        showAlert(
            message,
            true,
            R.string.app_text_label_add_fund
        ) { confirmed ->
            if (confirmed && !userManager.isBlocked()) {
                publishSubject.onNext(BasketAction.AddFund)
            }
        }
    }

    override fun observeBuyClicks(): Observable<Unit> = binding.btnBuy.clicks()
    override fun observeAddFundClicks(): Observable<Unit> = binding.txtAddFund.clicks()
    /**
     * Only Success results pass through here; any other FundResult sent into getFundSubject is
     * dropped by this stream.
     */
    override fun observeFundResults(): Observable<FundResult.Success> =
        fundSubject.ofType(FundResult.Success::class.java)
    override fun observeAddFund(): Observable<BasketAction.AddFund> =
        publishSubject.ofType(BasketAction.AddFund::class.java)
    override fun observeFundTransfer(): Observable<Unit> = fundTransferSubject.ofType()
    override fun observeSurveillanceResult(): Observable<Boolean> = surveillanceSubject.ofType()
    override fun observePdf(): Observable<BasketAction.Pdf> =
        publishSubject.ofType(BasketAction.Pdf::class.java)
    override fun observeRefresh(): Observable<BasketAction.Refresh> =
        publishSubject.ofType(BasketAction.Refresh::class.java)
    override fun observeSurveillance(): Observable<BasketAction.Surveillance> =
        publishSubject.ofType(BasketAction.Surveillance::class.java)
    override fun qtyTextChanges(): Observable<CharSequence> = binding.tvQty.textChanges()
    override fun observeSelections(): Observable<List<@JvmSuppressWildcards BasketItem>> =
        uiEvent.ofType()

    override fun getFundSubject(): PublishSubject<FundResult> = fundSubject

    override fun emitBaskets() {
        // Lets the presenter ask for the current selection to be emitted again without any new
        // streamed data.
        uiEvent.onNext(selectedBaskets)
    }

    override fun setShowSuccessOnResume(value: Boolean) {
        showSuccessOnResume = value
    }

    override fun renderBasket(ui: UiState<BasketDetail>) {
        // Loading, error and success are checked independently, so the progress bar follows
        // ui.loading in every state.
        showProgress(binding.progressBar, ui.loading)
        if (ui is UiState.ErrorState) {
            showError(ui.error)
        }
        if (ui is UiState.SuccessState) {
            val detail = ui.data
            setBasketValue(detail.info.value)
            setTitleText(detail.info.name)
            // The note is hidden for basket 1021 and for "MOSt Signature" baskets
            val hideNote = detail.info.id.toString() == "1021" ||
                detail.info.name.equals("MOSt Signature", ignoreCase = true)
            binding.notelinearLayout.visibility = if (hideNote) View.GONE else View.VISIBLE
            // The balance is also stored in the tag so that getAvailableLedger can return it as a
            // number.
            binding.ledgerView.setData(R.string.app_avl_ledger, AmountFormatter.format(detail.ledgerBalance))
            binding.ledgerView.tag = detail.ledgerBalance
            val items = uiMapper.map(detail.items).map { BasketItem(it) }
            dataSection.setHeader(HeaderItem())
            // Items replace the contents of selectedBaskets before the section shows them, so
            // selection matching and surveillance checks already see the new items.
            selectedBaskets.clear()
            selectedBaskets.addAll(items)
            // Streaming requests for the new items are sent before the section displays them.
            sendRequests(items.map { it.viewModel().broadcastRequest() })
            dataSection.setItems(items)
            // Recomputed after each render so the add-fund control follows the user's current
            // blocked status.
            updateAddFundEnabled()
        }
    }

    override fun renderBasketSummary(ui: UiState<Pair<Pair<BasketDetail, BasketSummary>, FundamentalSection>>) {
        // Only the progress bar and errors are handled here; no data from this state is drawn.
        showProgress(binding.progressBar, ui.loading)
        if (ui is UiState.ErrorState) {
            showError(ui.error)
        }
    }

    override fun renderLedger(ui: UiState<Double>) {
        showProgress(binding.progressBar, ui.loading)

        if (ui is UiState.ErrorState) {
            showError(ui.error)
        }

        if (ui is UiState.SuccessState) {
            val balance = ui.data
            binding.ledgerView.setData(R.string.app_avl_ledger, AmountFormatter.format(balance))
            binding.ledgerView.tag = balance
        }
    }

    override fun renderMessage(ui: UiState<String>) {
        // Uses showLoading rather than the basket progress bar.
        showLoading(ui.loading)
        if (ui is UiState.ErrorState) {
            showError(ui.error)
        }
    }

    fun bindActions() {
        binding.valueView.setLabel(R.string.app_basket_value)
        // startWith("1") sets the minus highlight before any typing. Text that does not parse
        // as an integer is dropped, and repeats are ignored.
        disposables.add(
            binding.tvQty.textChanges()
                .map { it.toString() }
                .startWith("1")
                .filter { isValidQuantity(it) }
                .distinctUntilChanged()
                .subscribe { text -> updateQtyHighlight(text) }
        )
        // The quantity buttons only change the text; the textChanges stream above then updates the
        // minus highlight.
        disposables.add(binding.btnQtyAdd.clicks().subscribe { incrementQty() })
        disposables.add(binding.btnQtyMinus.clicks().subscribe { decrementQty() })
        // Each list that the base stream delivers, given a 1000 ms timeout, goes to
        // onSelectionsReceived.
        disposables.add(
            getDataWithTimeout(1000L, TimeUnit.MILLISECONDS)
                .subscribe { onSelectionsReceived(it) }
        )
    }

    /**
     * At "0" or "1" the minus tint is cleared because no further decrement is allowed; "2" and
     * above get the pumpkin tint.
     */
    fun updateQtyHighlight(text: String) {
        if (text == "0" || text == "1") {
            binding.btnQtyMinus.setColorFilter(null)
        } else {
            binding.btnQtyMinus.setColorFilter(resources.getColor(R.color.pumpkin))
        }
    }

    fun decrementQty() {
        // Text that is empty or not a number counts as 0, which leads to the enter-quantity
        // prompt.
        val current = binding.tvQty.text.toString().toIntOrNull() ?: 0
        when {
            current == 0 -> {
                binding.btnQtyMinus.colorFilter = null
                (context as? Activity)?.let {
                    DialogHelper.show(it, getString(R.string.po_msg_enter_qty))
                }
            }
            // Reached for 1 and also for negative values, which show the basket-count validation
            // message instead of decrementing.
            current <= 1 -> {
                binding.btnQtyMinus.colorFilter = null
                (context as? Activity)?.let {
                    DialogHelper.show(
                        it,
                        getString(R.string.app_count_of_invested_baskets_validation_msg)
                    )
                }
            }
            else -> {
                if (current > 1) {
                    binding.btnQtyMinus.setColorFilter(resources.getColor(R.color.pumpkin))
                }
                // For example, 3 becomes 2; values of 1 or below never reach this line.
                binding.tvQty.setText((current - 1).toString())
            }
        }
    }

    fun incrementQty() {
        // Caps the quantity at 999: 998 becomes 999, and at 999 the validation message is shown
        // instead; text that is not a number starts again from 0 and becomes 1.
        val current = binding.tvQty.text.toString().toIntOrNull() ?: 0
        if (current < 999) {
            binding.btnQtyMinus.setColorFilter(resources.getColor(R.color.pumpkin))
            binding.tvQty.setText((current + 1).toString())
        } else {
            showMessage(getString(R.string.app_count_of_invested_baskets_validation_msg))
        }
    }

    /**
     * Returns without emitting when the list is empty. Otherwise each response is checked against
     * every selected basket, so a basket matched by two responses is toggled twice and ends where
     * it started. Baskets whose scrip has a quantity of 0 are never toggled.
     */
    fun onSelectionsReceived(list: List<CommodityResponse>) {
        if (list.isEmpty()) return

        list.forEach { item ->
            selectedBaskets.forEach { basket ->
                if (item.hasPriceUpdate()) {
                    val vm = basket.viewModel()
                    // Compare details match and avoid toggling 0-quantity baskets
                    if (vm.matches(item) && vm.detail.quantity != 0) {
                        basket.toggle()
                    }
                }
            }
        }

        // Update the state and notify UI
        uiEvent.onNext(selectedBaskets)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Pdf is emitted for the presenter, and the item is still passed to the base handler
            // afterwards.
            R.id.nav_pdf -> publishSubject.onNext(BasketAction.Pdf)
        }

        return super.onOptionsItemSelected(item)
    }

    fun updateAddFundEnabled() {
        // Blocked users cannot tap add fund; this matches the isBlocked check in the confirmation
        // callback.
        binding.txtAddFund.isEnabled = !userManager.isBlocked()
    }

    companion object {
        /**
         * True for any integer string, negatives included; an empty or non-numeric string is false
         * and is filtered out.
         */
        private fun isValidQuantity(value: String) =
            value.toIntOrNull() != null || value.toIntOrNull() == 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBasketsBinding.bind(view)
        // Shows the name passed as an argument, or an empty title if none was given, until
        // renderBasket sets the real basket name.
        setTitleText(arguments?.getString("BasketName", "") ?: "")
        setHasOptionsMenu(true)
        bindActions()
        setupRecycler()
        presenter.onViewReady()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter after the base class has torn down the view.
        presenter.onViewDestroyed()
    }
}
