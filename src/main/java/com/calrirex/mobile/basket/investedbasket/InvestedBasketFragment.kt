/*
 * Shows an invested basket: header figures, a list of holdings kept current by streamed prices,
 * and buttons for adding more and squaring off. The presenter is started in onViewCreated and
 * stopped in onDestroyView. In between, it pushes basket states into onBasketLoaded, which
 * rebuilds the holdings list, requests their price streams and fills the header. User actions
 * reach the presenter as observables: button clicks directly, refresh and square-off requests
 * through uiEvent, and surveillance answers through resultSubject. The holdings list, basket name
 * and current value string are shared between rendering and the presenter's queries.
 */
package com.calrirex.mobile.basket.investedbasket

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.AnalyticsEvents
import basketmodel.BasketDetails
import basketmodel.BasketLeg
import basketmodel.BasketUiModel
import basketui.BasketSummary
import basketui.HeaderItem
import basketui.HoldingItem
import basketui.InvestedBasketPresenter
import basketui.InvestedBasketUiEvent
import basketui.InvestedBasketUiMapper
import basketui.InvestedBasketView
import basketui.toScripInfo
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.coreui.surveillance.SurvellianceDialog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.InvestedBasketFragmentBinding
import model.FundamentalSection
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import xj.MoneyFormatter
import screen.ScreenConfig
import sections.ListSection
import streaming.CommodityResponse
import formatting.toPercentText
import uistate.UiState

class InvestedBasketFragment : StreamingBaseFragment(), InvestedBasketView {

    /**
     * Public so SquareOffDialog can emit SquareOff on it. List refresh requests also go through
     * it, and each observe method filters it by event type.
     */
    val uiEvent = PublishSubject.create<InvestedBasketUiEvent>()
    /**
     * Carries the Boolean answer of the surveillance dialog to observeResults.
     */
    private val resultSubject = PublishSubject.create<Boolean>()
    @javax.inject.Inject lateinit var presenter: InvestedBasketPresenter
    private lateinit var binding: InvestedBasketFragmentBinding
    @javax.inject.Inject lateinit var uiMapper: InvestedBasketUiMapper
    private lateinit var dataSection: ListSection


    /**
     * Replaced whole on each successful load. Price batches and the selection checks read it.
     */
    private val holdings = mutableListOf<HoldingItem>()
    /**
     * Both this and currentValue stay empty until the first successful load sets them.
     */
    private var basketName: String = ""
    private var currentValue: String = ""
    /**
     * Whether the note shows its full text; the link in updateNote flips it.
     */
    private var isExpanded = false

    override fun getHoldings(): List<HoldingItem> {
        return holdings

    }

    /**
     * The count becomes the dialog's upper limit on quantity. The dialog's resultSubject is set to
     * uiEvent, so a confirmed quantity arrives as SquareOff on observeSquareOffRequests.
     */
    override fun showSquareOffDialog(count: Int) {
        SquareOffDialog.newInstance(count)
            .apply { resultSubject = uiEvent }
            .takeUnless { it.isAdded }
            ?.show(childFragmentManager, "")
    }

    override fun observeResults(): Observable<Boolean> {
        return resultSubject.ofType(Boolean::class.javaObjectType)
    }

    override fun showSurveillanceDialog() {
        // Only selected holdings are passed to the dialog, each turned into scrip info under the
        // argument key set below.
        val scripInfos = holdings.filter { it.data().detail.isSelected }
            .map { it.data().detail.toScripInfo() }
        val dialog = SurvellianceDialog()
        // Not cancelable, so the dialog closes only through an answer sent on resultSubject.
        dialog.isCancelable = false
        dialog.arguments = bundleOf("scurevllianceScripInfo" to scripInfos)
        dialog.setResultSubject(resultSubject)
        dialog.show(childFragmentManager, "Survelliance")
    }

    override fun getBasketName(): String {
        return basketName
    }

    override fun hasSelectedHoldings(): Boolean {
        return getHoldings().any { it.data().detail.isSelected }
    }

    override fun getHoldingCount(): Int {
        // Reads the count back from the header text set in bindBasketDetails by taking its second
        // space-separated word, so a text whose second word is 12 gives 12. Text with fewer than
        // two words, or a non-number in that place, throws.
        return binding.layoutInvestedBasketHeader.textTotalHoldingsCount.text.toString()
            .split(" ")[1].split(" ")[0].toInt()
    }

    override fun squareOffClicks(): Observable<Unit> {
        return binding.btnSquareOff.clicks()
    }


    /**
     * A holding is redrawn for each update that carries a price, matches it and has a last price
     * other than 0.0. Every update is checked against every holding, so work grows with updates
     * times holdings.
     */
    private fun applyPriceUpdates(priceUpdates: List<CommodityResponse>) {
        if (priceUpdates.isEmpty()) return
        priceUpdates.forEach { price ->
            holdings.forEach { item ->
                if (price.hasPriceUpdate() && item.data().matches(price)) {
                    if (price.quote.lastPrice != 0.0) item.refresh()
                }
            }
        }
    }

    override fun requestRefresh() {
        uiEvent.onNext(InvestedBasketUiEvent.Refresh)
    }

    override fun observeRefreshRequests(): Observable<InvestedBasketUiEvent.Refresh> {
        return uiEvent
            .ofType(InvestedBasketUiEvent.Refresh::class.java)
    }

    /**
     * Only the loading and error parts of this state are drawn; success data is not used here.
     */
    override fun renderState(uiModel: UiState<Pair<Pair<List<BasketLeg>, BasketSummary>, FundamentalSection>>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun observeSquareOffRequests(): Observable<InvestedBasketUiEvent.SquareOff> {
        return uiEvent
            .ofType(InvestedBasketUiEvent.SquareOff::class.java)
    }

    override fun onBasketLoaded(uiModel: UiState<BasketUiModel>) {

        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {

            val basket = uiModel.data
            // Quantity and square-off controls are not offered for basket 1021 or signature baskets
            if (basket.details.id.toString() == "1021" || basket.details.name.equals(
                    "MOSt Signature",
                    true
                )
            ) {
                binding.layoutQty.visibility = View.GONE
                binding.btnSquareOff.visibility = View.GONE
            } else {
                binding.layoutQty.visibility = View.VISIBLE
                binding.btnSquareOff.visibility = View.VISIBLE
            }
            // bindBasketDetails also stores currentValue for getCurrentValue.
            binding.bindBasketDetails(basket.details)
            basketName = basket.details.name
            val uiHoldings = uiMapper.mapHoldings(basket.holdings)

            val holdingItems = uiHoldings.map {
                HoldingItem(context, it)
            }
            dataSection.setHeader(HeaderItem())
            // Holdings are replaced before price requests go out and before the list is shown, so
            // the next price batch matches the new items and not the old ones.
            holdings.clear()
            holdings.addAll(holdingItems)
            // One broadcast request per holding, made from its mapped data.
            sendRequests(holdingItems.map { it.data().broadcastRequest() })
            dataSection.setItems(holdingItems)
        }
    }


    override fun getCurrentValue(): String {
        return currentValue
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = InvestedBasketFragmentBinding.bind(view)
        setTitleRes(R.string.app_page_title_basket)
        // The price subscription starts before the list exists; until the first load, holdings is
        // empty and batches change nothing.
        loadHoldings()
        setupRecyclerView()

        // Started after setupRecyclerView because onBasketLoaded writes to dataSection, a lateinit
        // that throws if read before it is set.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter lets the RecyclerView release view holders tied to the destroyed
        // view; the presenter is stopped afterwards.
        binding.recyclerViewBasket.adapter = null
        presenter.stop()
    }

    private fun setupRecyclerView() {
        // Its callback sends a Refresh event through uiEvent.
        dataSection = ListSection { requestRefresh() }
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(dataSection)
        val layoutManager: RecyclerView.LayoutManager = SafeLinearLayoutManager(requireContext())
        val recyclerView: RecyclerView = binding.recyclerViewBasket
        val itemAnimator = recyclerView.itemAnimator
        // Change animations are off so the refresh() calls on each price batch redraw rows in
        // place instead of cross-fading them.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
    }

    private fun loadHoldings() {
        updateNote()

        // Prices arrive in one-second batches instead of per tick, and the subscription ends with
        // the page's disposables.
        disposables.add(
            getDataWithTimeout(1000, TimeUnit.MILLISECONDS)
                .subscribe { applyPriceUpdates(it) }
        )
    }

    private fun updateNote() {
        val fullText = getString(R.string.app_invested_basket_note)
        val previewText = getString(R.string.app_invested_basket_preview_note)

        val action = if (isExpanded) "Show Less" else "Show More"
        val text = if (isExpanded) {
            fullText
        } else {
            previewText
        }

        // The span covers the joining space and the action word. For example, a three-letter text
        // with "Show More" gives "Abc Show More", with start 3 and end 3 + 9 + 1 = 13, the full
        // length.
        val spannable = SpannableString("$text $action")
        val start = text.length
        val end = text.length + action.length + 1

        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.action_text_color)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // A click flips isExpanded and rebuilds the whole text. The LinkMovementMethod set below
        // is what lets the span receive clicks.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                isExpanded = !isExpanded
                updateNote()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.textViewNote.apply {
            setText(spannable)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_invested_basket

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun addMoreClicks(): Observable<String> {
        // The name is read when the click happens, so edits typed into the header field are what
        // gets sent.
        return binding.btnAddMore.clicks().map { binding.layoutInvestedBasketHeader.edtBasketName.text.toString() }
    }

    /**
     * Fills the header from the loaded details and stores the formatted current value.
     */
    private fun InvestedBasketFragmentBinding.bindBasketDetails(basket: BasketDetails) {
        binding.btnAddMore.visibility =
            if (!basket.hideAddMore) View.VISIBLE else View.GONE

        layoutInvestedBasketHeader.edtBasketName.setText(basket.name)
        layoutInvestedBasketHeader.textTotalHoldingsCount.setText(
            getString(R.string.app_invested_basket_holding_text, basket.holdingCount)
        )
        layoutInvestedBasketHeader.textInvestedValue.setText(
            MoneyFormatter.format(basket.totalValue.toDouble())
        )
        // Stored so getCurrentValue returns exactly the text shown on screen.
        currentValue = MoneyFormatter.format(basket.currentValue.toDouble())
        layoutInvestedBasketHeader.textCurrentValue.setText(currentValue)
        layoutInvestedBasketHeader.textCurrentAvgValue.apply {
            setText(
                getString(
                    R.string.app_invested_average_basket_return_value,
                    MoneyFormatter.format(basket.averageReturn),
                    basket.averageReturnPercent.toPercentText()
                )
            )
            // Zero counts as a gain here and takes buy_color, as does a zero returnPercent below.
            val color =
                ContextCompat.getColor(
                    context,
                    if (basket.averageReturn >= 0f) R.color.buy_color else R.color.sell_color
                )
            setTextColor(color)
        }

        layoutInvestedBasketHeader.textView.apply {
            setText(
                getString(
                    R.string.app_invested_basket_return,
                    basket.returnPercent.toPercentText()
                )
            )
            val color =
                ContextCompat.getColor(
                    context,
                    if (basket.returnPercent >= 0f) R.color.buy_color else R.color.sell_color
                )
            setTextColor(color)
        }
    }
}
