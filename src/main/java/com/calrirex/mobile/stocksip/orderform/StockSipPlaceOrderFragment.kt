/*
 * Shows a stock SIP order form and serves as the view side of StockSipPlaceOrderPresenter, which
 * pulls clicks, field text and dates from it and pushes UiState results back through the render
 * methods. onViewCreated binds the layout, wires the fields and then starts the presenter, and
 * onDestroyView disposes it. Streaming quotes set price, and the margin-required label is
 * recomputed from quantity times that price. A successful order state is checked by
 * validationManager, and only a Valid result is emitted on outputSubject for observeOrderRequests.
 * Refresh and dismiss events share uiEventSubject and are split by type.
 */
package com.calrirex.mobile.stocksip.orderform

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.calrirex.app.coreui.textview.DatePickerTextView
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import com.calrirex.mobile.placeorder.depth.AskBidBottomSheet
import com.calrirex.mobile.placeorder.placeorder.MarketTermsDialog
import user.UserManager
import streaming.CommodityResponse
import formbinding.FragmentStockSipOrderFormBinding
import sipform.StockSipFormState
import sipform.StockSipPlaceOrderPresenter
import sipform.StockSipPlaceOrderView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.subjects.PublishSubject
import uistate.UiState
import analytics.AnalyticsEvents
import validation.ActionResult
import topbinding.StockSipTopViewBinding
import quoteformat.QuoteFormatter
import ordermodel.MarginMessage
import ordermodel.StockSipUiEvent
import uiutil.createInputFilters
import uiutil.paisaToRsInString
import validation.UserValidationManager
import screen.ScreenConfig
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class StockSipPlaceOrderFragment :
  InvestorBaseFragment(),
  StockSipPlaceOrderView {
  /**
   * Assigned in onViewCreated, so every view getter and click Observable throws if used before
   * then.
   */
  lateinit var binding: FragmentStockSipOrderFormBinding

  @Inject lateinit var presenter: StockSipPlaceOrderPresenter

  @Inject lateinit var userManager: UserManager
  /**
   * Carries only order outputs that passed validation; as a PublishSubject it gives late
   * subscribers nothing earlier.
   */
  val outputSubject: PublishSubject<StockSipOrderOutput> = PublishSubject.create()
  /**
   * Last traded price from onQuoteUpdate; stays 0 until the first quote, so margin required reads
   * as zero until then.
   */
  var price: Float = 0.0f

  @Inject lateinit var validationManager: UserValidationManager

  /**
   * One stream for Refresh and Dismiss; refreshEvents and dismissEvents each filter it by subtype.
   */
  private val uiEventSubject: PublishSubject<StockSipUiEvent> = PublishSubject.create()
  /**
   * Fires when OK is pressed on the fund-transfer dialog; exposed by fundTransferConfirmations.
   */
  private val confirmSubject = PublishSubject.create<Unit>()

  override fun observePlaceOrderClick(): Observable<Unit> = binding.btnPlaceOrder.clicks()

  /**
   * Skips an empty quantity; otherwise multiplies it by price, e.g. quantity 10 at 250.5 gives
   * 2505.0, which paisaToRsInString formats.
   */
  fun updateAmount(price: Float) {
    if (binding.editQuantity.getData().isNotEmpty()) {
      binding.layoutMargin.txtMarginRequired.text =
        binding.editQuantity.getData().toDouble().times(price).paisaToRsInString()
    }
  }

  private fun showMarginRequiredInfo(view: View) {
    val message = MarginMessage.MarginRequired
    MarketTermsDialog(message.header, message.msg).show(childFragmentManager, tag)
  }

  private fun showMarginAvailableInfo(view: View) {
    val message = MarginMessage.MarginAvailable
    MarketTermsDialog(message.header, message.msg).show(childFragmentManager, tag)
  }

  override fun getDefaultState(): ScreenConfig =
    ScreenConfig(
      false,
      true,
      false,
    )

  override fun addFundClicks(): Observable<Unit> {
    return binding.layoutMargin.txtAddFund.clicks()
  }

  override fun getCustomView(): View {
    return topView.root
  }

  override fun startDate(): Date = binding.dateStart.selectedDate

  /**
   * Queues a Refresh event for the presenter before the base class handles its own refresh.
   */
  override fun onRefresh() {
    uiEventSubject.onNext(StockSipUiEvent.Refresh)
    super.onRefresh()
  }

  override fun dismissEvents(): Observable<StockSipUiEvent.Dismiss> {
    return uiEventSubject.ofType<StockSipUiEvent.Dismiss>()
  }

  override fun uiEvents(): PublishSubject<StockSipUiEvent> {
    return uiEventSubject
  }

  override fun depthClicks(): Observable<Unit> {
    return topView.btnDepth.clicks()
  }

  /**
   * Counts from the current moment, so the time of day is kept; e.g. called on the 10th with 4 it
   * returns the 14th at the same time.
   */
  fun dateInDays(
    days: Int,
  ): Date {
    val calendar =
      Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_MONTH, days)
    return calendar.time
  }

  /**
   * onQuoteUpdate later copies the title and subtitle set here into the symbol and exchange
   * labels, so those show whatever this last wrote.
   */
  override fun renderFormState(uiModel: UiState<StockSipFormState>) {
    showProgress(binding.progressBar, uiModel.isLoading)
    if (uiModel is UiState.ErrorState) {
      showError(uiModel.error)
    }
    if (uiModel is UiState.SuccessState) {
      val details = uiModel.data
      binding.txtLotSize.text = details.marginInfo?.lotSize.toString()
      binding.layoutMargin.txtMarginAvailable.text = details.marginInfo?.marginAvailable?.paisaToRsInString()
      topView.txtTitle.text = details.title
      topView.txtSubtitle.text = details.subtitle
      // Re-checks guest status on every successful form load.
      updateSubmitEnabled()
    }
  }

  /**
   * Calendar.add clamps the day to the target month's length, so the 31st plus 6 months can land
   * on the 28th, 29th or 30th.
   */
  fun Date.addMonths(
    months: Int,
  ): Date {
    val calendar =
      Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.MONTH, months)
    return calendar.time
  }

  override fun getQuoteClicks(): Observable<Unit> {
    return topView.btnGetQuote.clicks()
  }

  /**
   * The dialog text comes from a string resource; the passed message is not shown.
   */
  override fun showFundTransferSuccess(messageObatined: String) {
    val dailogMessage = getString(R.string.app_fund_transfer_dialog_msg)
    val dialogObject = FundTransferSuccessDialog()

    val arg = Bundle()
    arg.putString("successMessage", dailogMessage)
    dialogObject.arguments = arg
    // Back press and outside touch do not dismiss the dialog.
    dialogObject.isCancelable = false
    // Bridges the dialog's RxJava 2 subject to the RxJava 3 confirmSubject, forwarding each OK
    // press as Unit.
    dialogObject.okSubject = io.reactivex.subjects.PublishSubject.create<Unit>().apply { subscribe { confirmSubject.onNext(Unit) } }
    dialogObject.show(childFragmentManager, tag)
  }

  override fun refreshEvents(): Observable<StockSipUiEvent.Refresh> {
    return uiEventSubject.ofType<StockSipUiEvent.Refresh>()
  }

  override fun currentPrice(): Double = price.toDouble()

  override fun isLoggedIn(): Boolean = userManager.isLoggedIn()

  override fun requestRefresh() {
    uiEventSubject.onNext(StockSipUiEvent.Refresh)
  }

  /**
   * Inflated on first access with the activity's inflater, so it needs an attached activity;
   * getCustomView hands its root to the base class.
   */
  private val topViewBinding = lazy { StockSipTopViewBinding.inflate(requireActivity().layoutInflater) }

  val topView: StockSipTopViewBinding get() = topViewBinding.value

  /**
   * An error is shown as is, but a success is emitted only after validate reports
   * ActionResult.Valid; any other result drops the order.
   */
  override fun renderOrderState(uiModel: UiState<StockSipOrderOutput>) {
    showProgress(binding.progressBar, uiModel.isLoading)
    if (uiModel is UiState.ErrorState) {
      showError(uiModel.error)
    }
    if (uiModel is UiState.SuccessState) {
      validationManager.validate { actionResult ->
        if (actionResult == ActionResult.Valid) {
          outputSubject.onNext(uiModel.data)
        }
      }
    }
  }

  /**
   * The subject is already typed, so this filter passes every item.
   */
  override fun observeOrderRequests(): Observable<StockSipOrderOutput> {
    return outputSubject.ofType<StockSipOrderOutput>()
  }

  /**
   * Sends the codes as bundle arguments under the keys scripCode and exchangeCode.
   */
  override fun showMarketDepth(
    scripCode: Int,
    exchangeCode: Int,
  ) {
    val bundle = Bundle()
    bundle.putInt("scripCode", scripCode)
    bundle.putInt("exchangeCode", exchangeCode)
    val bottomSheet = AskBidBottomSheet()
    bottomSheet.arguments = bundle
    bottomSheet.show(childFragmentManager, tag)
  }

  override fun endDate(): Date = binding.dateEnd.selectedDate

  override fun amountText(): String = binding.editAmount.getData().trim()

  /**
   * Stores the last price, refreshes the header, change and depth views, then recomputes margin
   * required with the new price.
   */
  override fun onQuoteUpdate(streamingResponse: CommodityResponse) {
    val quote = streamingResponse.quote

    price = quote.lastPrice.toFloat()

    topView.txtSymbol.text = topView.txtTitle.text
    topView.txtQuoteDetails.text = QuoteFormatter.format(quote)

    topView.priceChangeView.setValues(
      quote.change,
      quote.changePercent,
    )
    topView.priceChangeView.setAdjacentImage(true)

    topView.txtExchange.text = topView.txtSubtitle.text
    topView.txtInstrument.text = getString(R.string.stock_sip_instrument)

    val depth = quote.depth()
    topView.txtAsk.text = requireContext().getString(R.string.place_order_ask, depth.askQty, depth.askPrice)
    topView.txtBid.text = requireContext().getString(R.string.place_order_bid, depth.bidQty, depth.bidPrice)
    updateAmount(price)
  }

  override fun quantityText(): String = binding.editQuantity.getData().trim()

  /**
   * Binding must come first because setupViews and the presenter's start both reach binding.
   */
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentStockSipOrderFormBinding.bind(view)
    setupViews()
    presenter.start()
    analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
  }

  /**
   * Disposes the presenter before the base teardown so its subscriptions stop before the views go
   * away.
   */
  override fun onDestroyView() {
    presenter.dispose()
    super.onDestroyView()
  }

  override fun renderMarginAvailable(uiModel: UiState<Double>) {
    showProgress(binding.progressBar, uiModel.isLoading)
    if (uiModel is UiState.ErrorState) {
      showError(uiModel.error)
    }
    if (uiModel is UiState.SuccessState) {
      // Going through the decimal string keeps values exact, e.g. 0.1 becomes BigDecimal 0.1
      // instead of its binary expansion.
      showMarginAvailable(BigDecimal(uiModel.data.toDouble().toString()))
    }
  }

  override fun getLayoutId(): Int = R.layout.fragment_stock_sip_order_form

  /**
   * The element type Unit is inferred from the return type.
   */
  override fun fundTransferConfirmations(): Observable<Unit> {
    return confirmSubject.ofType()
  }

  fun showMarginAvailable(marginAvailable: BigDecimal) {
    binding.layoutMargin.txtMarginAvailable.text = marginAvailable.paisaToRsInString()
  }

  /**
   * Quantity and amount are mutually exclusive: text in either disables the other until it is
   * cleared.
   */
  fun setupViews() {
    binding.editQuantity.apply {
      setLabel(R.string.text_label_quantity)
      requestFocus()
      setInputFilters(createInputFilters(false, false))
      showKeyboard()
    }
    binding.editAmount.apply {
      setLabel(R.string.text_label_amount)
      setInputFilters(createInputFilters(false, false))
    }
    binding.layoutFrequency.txtLabel.setText(R.string.text_label_frequency)
    binding.layoutFrequency.txtValue.setText(R.string.text_label_monthly)
    binding.layoutMargin.imgMarginRequiredInfo.setOnClickListener(::showMarginRequiredInfo)
    binding.layoutMargin.imgMarginAvailableInfo.setOnClickListener(::showMarginAvailableInfo)
    // Start defaults to four days ahead, and that is also its earliest allowed date; e.g. on the
    // 10th the start is the 14th and the end defaults to the 14th six months later.
    binding.dateStart.setDate(dateInDays(4))
    binding.dateStart.setDateBounds(dateInDays(4), null)
    binding.dateEnd.setDate(
      dateInDays(
        4,
      ).addMonths(6),
    )
    binding.dateStart.setDateSelectionListener(
      object : DatePickerTextView.DateSelectionListener {
        override fun onDateSelected(date: Date) {
          val calendar =
            Calendar.getInstance()
          calendar.time = date
          // Adding zero days leaves the date unchanged.
          calendar.add(Calendar.DAY_OF_MONTH, 0)

          // Only the end's lower bound moves to six months after the chosen start; its current
          // date is not changed.
          binding.dateEnd.setDateBounds(calendar.time.addMonths(6), null)
        }
      },
    )
    binding.editQuantity.setTextWatcher(
      object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
          // An empty quantity clears margin required; otherwise it is quantity times price, as in
          // updateAmount.
          if (s.toString().isEmpty()) {
            binding.layoutMargin.txtMarginRequired.text = ""
          } else {
            binding.layoutMargin.txtMarginRequired.text =
              binding.editQuantity.getData().toDouble().times(price).paisaToRsInString()
          }
        }

        override fun beforeTextChanged(
          s: CharSequence?,
          start: Int,
          count: Int,
          after: Int,
        ) {
        }

        override fun onTextChanged(
          s: CharSequence?,
          start: Int,
          before: Int,
          count: Int,
        ) {
          binding.editAmount.setValueEnabled(s.toString().isEmpty())
        }
      },
    )
    binding.editAmount.setTextWatcher(
      object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
          // The raw amount text is shown with a rupee sign and is not multiplied by price.
          binding.layoutMargin.txtMarginRequired.text = "\u20b9 " + s
        }

        override fun beforeTextChanged(
          s: CharSequence?,
          start: Int,
          count: Int,
          after: Int,
        ) {
        }

        override fun onTextChanged(
          s: CharSequence?,
          start: Int,
          before: Int,
          count: Int,
        ) {
          binding.editQuantity.setValueEnabled(s.toString().isEmpty())
        }
      },
    )
  }

  fun updateSubmitEnabled() {
    // Guests cannot use add fund.
    binding.layoutMargin.txtAddFund.isEnabled = !userManager.isGuest()
  }
}
