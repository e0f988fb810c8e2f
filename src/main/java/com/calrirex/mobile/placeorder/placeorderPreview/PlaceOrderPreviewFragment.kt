/*
 * Order preview screen, driven by PlaceOrderPreviewPresenter through the PlaceOrderPreviewView
 * methods. The presenter pushes data into the view: the order summary, which sets the button
 * colour and label by buy or sell, plus the scrip header and a three-column summary grid. It also
 * pushes live quotes, progress state, and the results of status and modify calls. User actions
 * flow back as click observables, and through resultSubject, which carries OrderResult and
 * ModifyRequested events. The presenter reads those two events by type. presenter.attach runs
 * after the binding and recycler exist, and presenter.detach runs in onDestroyView. The presenter
 * also sets two flags: resultPending, read by shouldConsumeResult, and consumeResult, which is
 * handed to the pledge dialog.
 */
package com.calrirex.mobile.placeorder.placeorderPreview

import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.calrirex.trading.core.trade.Exchange
import com.jakewharton.rxbinding3.view.clicks
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import buttonextensions.setButtonEnabled
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.mobile.data.value.OrderRequestValues
import com.calrirex.mobile.placeorder.R
import com.calrirex.mobile.placeorder.depth.AskBidBottomSheet
import com.calrirex.mobile.placeorder.mtfpledgebottomsheet.MTFPledgeDialog
import com.calrirex.mobile.placeorder.util.OrderExecutionDialog
import databinding.FragmentPlaceOrderPreviewBinding
import databinding.LlScripInfoBinding
import logging.ErrorLogger
import errorreport.ErrorReport
import errors.ErrorMapper
import errors.ErrorType
import events.UiEvent
import javax.inject.Inject
import sections.ListSection
import logging.Logger
import com.calrirex.trading.core.trade.ProductType
import ordermodel.OrderResponse as ExchangeItem
import ordermodel.OrderResponse
import preview.ModifyOrderInput
import preview.OrderInput
import preview.OrderSummaryMapper
import preview.PlaceOrderPreviewPresenter
import preview.PlaceOrderPreviewView
import preview.SummaryItemUiModel
import product.ProductNameProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import screen.ScreenConfig
import scriputils.scripcd
import sheet.BottomSheetController
import streaming.CommodityResponse
import streaming.OrderFailure
import analytics.AnalyticsEvents
import uistate.UiState
import validation.UserValidationManager
import validation.ActionResult
import viewextensions.visible

class PlaceOrderPreviewFragment : MOSLCommonFragment(),
    PlaceOrderPreviewView {

    lateinit var binding: FragmentPlaceOrderPreviewBinding

    @Inject
    lateinit var presenter: PlaceOrderPreviewPresenter

    @Inject
    lateinit var productNameProvider: ProductNameProvider

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var sheetController: BottomSheetController

    @Inject
    lateinit var validationManager: UserValidationManager

    private lateinit var section: ListSection

    /**
     * Set only through markPendingResult. shouldConsumeResult reports true only while this flag is
     * set.
     */
    private var resultPending = false
    /**
     * Passed unchanged to MTFPledgeDialog each time showPledgeDialog builds one.
     */
    private var consumeResult: Boolean = true
    /**
     * One stream shared by both result kinds. observeOrderResult and observeModifyResult each
     * filter it by event class.
     */
    val resultSubject: PublishSubject<UiEvent> = PublishSubject.create()

    override fun getLayoutId(): Int = R.layout.fragment_place_order_preview

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.po_page_title_order_preview)
        binding = FragmentPlaceOrderPreviewBinding.bind(view)
        // section is lateinit, and bindOrderSummary writes to it. Setting up the recycler before
        // attach means section exists for any summary the presenter binds from attach onward.
        setupRecycler()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun getPageTitle(): String = "order_preview"

    override fun onBackPressed(): Boolean = false

    override fun onOrderStatusUpdate(uiModel: UiState<ExchangeItem>) {

        fun onUIStateError(uiState: UiState.ErrorState<ExchangeItem>) {
            uiState.error.apply {
                errorLogger.logError(
                    screen = "placeorderpreview",
                    api = "PlaceOrder/OrderStatus",
                    error = this
                )
                hideProgress()
                // Errors that map to UNKNOWN_ERROR are still logged and still hide the progress
                // bar, but the user is not shown them.
                if (ErrorMapper.map(this).type != ErrorType.UNKNOWN_ERROR) {
                    showError(this)
                }
            }
        }

        fun onUIStateSuccess(uiState: UiState.SuccessState<ExchangeItem>) {
            uiState.apply {
                // On success the response is not used here. Only the progress state is cleared.
                hideProgress()
            }
        }

        when (uiModel) {
            is UiState.ErrorState -> onUIStateError(uiModel)
            is UiState.SuccessState -> onUIStateSuccess(uiModel)
            else -> Unit
        }
    }

    /**
     * The dialog cannot be cancelled or dismissed by tapping outside it, so the user must choose.
     * Only the positive button invokes the callback, always with true. The negative button just
     * closes the dialog.
     */
    override fun showOrderTimeout(callback: (Boolean) -> Unit) {
        hideProgress()
        MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.alert_dialog_title)
            .setMessage(getString(R.string.po_msg_order_time_out)).setCancelable(false)
            .setPositiveButton(getString(R.string.po_lbl_order_status)) { _, _ -> callback(true) }
            .setNegativeButton(getString(R.string.po_lbl_cancel)) { _, _ -> }
            .show()
            .setCanceledOnTouchOutside(false)
    }

    override fun buildOrderLabels(input: OrderInput): Triple<String, String, String> {
        return buildLabels(input)
    }

    /**
     * Hiding progress is a side effect of every call. The method returns true only when the
     * fragment is resumed, visible, and has a result marked pending.
     */
    override fun shouldConsumeResult(): Boolean {
        hideProgress()
        Logger.log("shouldConsumeResult : " + isResumed + ", " + isVisible + ", " + resultPending)
        return isResumed && isVisible && resultPending
    }

    override fun markPendingResult() {
        resultPending = true
    }

    override fun showOrderExecution(orders: List<OrderRequestValues>) {
        val dialog = OrderExecutionDialog.newInstance(orders, true)
        dialog.show(childFragmentManager, "OrderExecution")
    }

    override fun setConsumeResult(consumeResult: Boolean) {
        this.consumeResult = consumeResult
    }

    /**
     * Reads from binding, so it must not be called before onViewCreated has bound the view.
     */
    override fun depthClicks(): Observable<Unit> = binding.llScripInfo.btnDepth.clicks()

    override fun bindStreamingData(streamingResponse: CommodityResponse) {
        streamingResponse.quote.apply {
            binding.llScripInfo.tvLastPrice.text = lastPrice.toString()
            binding.llScripInfo.priceBar.setValues(change, changePercent)
            binding.llScripInfo.tvHigh.text = high.toString()
            binding.llScripInfo.tvLow.text = low.toString()
            binding.llScripInfo.priceBar.setAdjacentImage(true)
            // Ask and bid are each formatted as price plus quantity, through the po_ask and po_bid
            // string resources.
            depth().also {
                binding.llScripInfo.tvAskPrice.text =
                    requireContext().getString(R.string.po_ask, it.askPrice, it.askQty)
                binding.llScripInfo.tvBidPrice.text =
                    requireContext().getString(R.string.po_bid, it.bidPrice, it.bidQty)
            }
        }
    }

    override fun observeOrderResult(): Observable<UiEvent.OrderResult> {
        return resultSubject.ofType(UiEvent.OrderResult::class.java)
    }

    override fun observeModifyResult(): Observable<UiEvent.ModifyRequested> {
        return resultSubject.ofType(UiEvent.ModifyRequested::class.java)
    }

    override fun submitClicks(): Observable<Unit> = binding.btnSubmit.clicks()

    /**
     * Responds by clearing progress and opening the pledge dialog with the current consumeResult
     * flag.
     */
    override fun showErrorMessage(message: String) {
        hideProgress()
        showPledgeDialog()
    }

    override fun onBackendFailure(orderFailure: OrderFailure) {
        hideProgress()
        errorLogger.log(
            ErrorReport(
                "placeorderpreview",
                "",
                orderFailure.message
            )
        )
        showMessage(orderFailure.message)
    }

    override fun onModifyResult(uiModel: UiState<Pair<String, OrderResponse>>) {

        fun onUIStateError(uIState: UiState.ErrorState<Pair<String, OrderResponse>>) {
            uIState.apply {
                errorLogger.logError(
                    screen = "placeorderpreview",
                    api = "PlaceOrder/Modify or PlaceOrder/Fresh",
                    error = error
                )
                hideProgress()
                // Unlike status errors, every modify or place error is shown, including unknown
                // ones.
                showError(error)
            }

        }

        fun onUIStateSuccess(uIState: UiState.SuccessState<Pair<String, OrderResponse>>) {
            uIState.apply {
                // data.first is the text of the toast. data.second is forwarded as an OrderResult
                // to observeOrderResult subscribers. Progress is not hidden on this path.
                Toast.makeText(requireContext(), data.first, Toast.LENGTH_SHORT).show()
                resultSubject.onNext(
                    UiEvent.OrderResult(
                        data.second
                    )
                )
            }
        }
        when (uiModel) {
            is UiState.ErrorState -> onUIStateError(uiModel)
            is UiState.SuccessState -> onUIStateSuccess(uiModel)
            else -> Unit
        }
    }

    override fun bindOrderSummary(input: OrderInput) {

        // On API 23 and above, the button tint comes from a buy or sell colour state list. Below
        // that, a flat buy or sell colour is set, and the text is forced to white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.btnSubmit.backgroundTintList = requireContext().getColorStateList(
                if (input.details.placeOrderData.action.isBuy)
                    R.color.buy_button_background
                else
                    R.color.sell_button_background
            )
        } else {
            binding.btnSubmit.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), if (input.details.placeOrderData.action.isBuy)
                        R.color.buy_color
                    else
                        R.color.sell_color
                )
            )
            binding.btnSubmit.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.white_text_color
                )
            )
        }
        binding.btnSubmit.setText(
            if (input.details.placeOrderData.action.isBuy)
                R.string.po_btn_text_buy
            else
                R.string.po_btn_text_sell
        )
        binding.llScripInfo.bindScripInfo(input.details.getScrip(), input.description)
        // Each summary item is wrapped in a SummaryItemUiModel. The wrapped items replace whatever
        // the section held before, and they fill the three-column grid.
        section.setItems(
            OrderSummaryMapper
                .buildItems(
                    input,
                    requireContext(),
                    productNameProvider
                )
                .map { item -> SummaryItemUiModel(item, requireContext()) }
        )
    }

    override fun showProgress() {
        binding.progressBar.visible(true)
        // Submit is disabled through both isEnabled and the setButtonEnabled extension, so taps
        // are blocked while a request is in flight.
        binding.btnSubmit.isEnabled = false
        binding.btnSubmit.setButtonEnabled(false)
        binding.btnSubmit.isEnabled = false
    }

    override fun hideProgress() {
        binding.progressBar.visible(false)
        binding.btnSubmit.setButtonEnabled(true)
    }

    override fun showAskBid(scrip: Scrip) {
        val args =
            Bundle()
                .apply {
                    // The scrip and exchange codes go to the depth sheet as arguments under these
                    // keys. The sheet is shown with this fragment's own tag.
                    putInt("scripCode", scrip.scripcd())
                    putInt("exchangeCode", scrip.exchange.code)
                }
        val sheet = AskBidBottomSheet().apply {
            arguments = args
        }
        sheet.show(childFragmentManager, tag)

    }

    override fun showCheckConnection() {
        showMessage(getString(R.string.check_connection))
    }

    override fun onDestroyView() {
        // Clearing the listener and the adapter before detaching drops the references the views
        // hold to this fragment's objects.
        binding.btnSubmit.setOnClickListener(null)
        binding.recycler.adapter = null
        presenter.detach()
        super.onDestroyView()

    }

    private fun setupRecycler() {
        // The section starts empty. bindOrderSummary fills it later.
        section = ListSection {}
        val adapter: GroupAdapter<*> = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        binding.recycler.apply {
            // The summary items are laid out three per row.
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)
            this.adapter = adapter

        }
    }

    private fun showPledgeDialog() {
        MTFPledgeDialog(consumeResult).apply {
            // Not cancelable, so the user cannot close the dialog by back press or by tapping
            // outside. It closes only from its own controls.
            isCancelable = false
            show(
                this@PlaceOrderPreviewFragment.childFragmentManager,
                this@PlaceOrderPreviewFragment.tag
            )
        }
    }

    /**
     * Returns the product name and two quantity strings. A fresh order gives "0" for both
     * quantities. A ModifyOrderInput gives info.quantity.quantity for both; for example, quantity
     * 50 yields (name, "50", "50").
     */
    private fun buildLabels(orderInput: OrderInput): Triple<String, String, String> {
        val orderPreviewUiModel = orderInput.details.placeOrderData
        val isModify = orderInput is ModifyOrderInput
        val quantity = if (isModify)
            (orderInput as ModifyOrderInput).info.quantity.quantity
        else 0
        val slQuantity = if (isModify)
            (orderInput as ModifyOrderInput).info.quantity.quantity
        else 0
        return Triple(
            getProductName(orderPreviewUiModel.product, orderPreviewUiModel.scrip.exchange),
            quantity.toString(),
            slQuantity.toString()
        )

    }

    private fun getProductName(productType: ProductType, exchange: Exchange): String {
        // The name the product goes by on the scrip's exchange.
        return productNameProvider.getProductName(productType.id, exchange)
    }


    /**
     * A member extension, so it can only be called inside this fragment, as bindOrderSummary does.
     * It fills the scrip header's description and trade symbol.
     */
    fun LlScripInfoBinding.bindScripInfo(
        scrip: Scrip,
        description: String
    ) {
        tvDescription.text = description
        tvTradeSymbol.text = scrip.tradeSymbol

    }


    override fun subscribeValidation() {
        // Only ActionResult.Valid emits ModifyRequested, which observeModifyResult delivers. Any
        // other status emits nothing.
        validationManager.validate { status ->
            if (status == ActionResult.Valid) {
                // The qualified name targets the fragment's subject, not anything in the scope of
                // the validation callback.
                this@PlaceOrderPreviewFragment.resultSubject.onNext(UiEvent.ModifyRequested)
            }
        }
    }

    private fun resetPendingResult() {
        resultPending = false
        binding.btnSubmit.isEnabled = true
    }

}
