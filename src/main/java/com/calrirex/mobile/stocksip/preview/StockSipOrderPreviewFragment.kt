/*
 * Renders the preview of a stock SIP order as the view half of a presenter contract. The presenter
 * listens to the submit, depth and order-request streams exposed here. It pushes back the order
 * output, UI state, live quotes and the request to open the depth sheet. A successful user
 * validation turns into an order request through clickSubject. Preview fields are shown as items
 * in a three-column grid backed by a single Groupie section. onViewCreated binds the view and
 * builds the grid before starting the presenter, so the binding and section exist before any
 * callback arrives.
 */
package com.calrirex.mobile.stocksip.preview

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.placeorder.depth.AskBidBottomSheet
import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import com.xwray.groupie.GroupieViewHolder
import validation.ActionResult
import bindings.StockSipOrderPreviewBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import stocksippreview.StockSipOrderPreviewItem
import stocksippreview.StockSipOrderPreviewMapper
import stocksippreview.StockSipOrderPreviewPresenter
import stocksippreview.StockSipOrderPreviewView
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import sections.ListSection
import analytics.AnalyticsEvents
import validation.UserValidationManager
import screen.ScreenConfig
import com.jakewharton.rxbinding4.view.clicks
import streaming.CommodityResponse
import javax.inject.Inject

class StockSipOrderPreviewFragment : InvestorBaseFragment(), StockSipOrderPreviewView {
    @Inject
    lateinit var presenter: StockSipOrderPreviewPresenter

    @Inject
    lateinit var validationManager: UserValidationManager
    lateinit var binding: StockSipOrderPreviewBinding
    private lateinit var section: ListSection
    /**
     * A PublishSubject keeps no history, so a Valid result emitted before the presenter subscribes
     * to observeOrderRequests is lost.
     */
    val clickSubject: PublishSubject<Unit> = PublishSubject.create()
    override fun getLayoutId() = R.layout.fragment_stock_sip_order_preview
    override fun getDefaultState() = ScreenConfig.create()

    override fun observeOrderRequests(): Observable<Unit> {
        // ofType(Unit) lets every item through, because only Unit is ever pushed into the subject.
        return clickSubject.ofType(Unit::class.java)
    }

    override fun observeSubmitClicks(): Observable<Unit> {
        return binding.btnSubmit.clicks()
    }

    override fun observeDepthClicks(): Observable<Unit> {
        return binding.llScripInfo.btnDepth.clicks()
    }


    override fun showOrderOutput(data: StockSipOrderOutput) {
        binding.llScripInfo.tvSymbol.text = data.symbol
        binding.llScripInfo.tvDescription.text = data.description

        // The mapper turns the output into a list of preview entries, and section.update replaces
        // the grid's current items with one item per entry.
        val previewInfo = StockSipOrderPreviewMapper.map(data, requireContext())
        section.update(previewInfo.map {
            StockSipOrderPreviewItem(it,requireContext())
        })
    }


    private fun setupView() {
        setTitleRes(R.string.app_text_label_order_preview)
        // The section must be assigned here before showOrderOutput runs, or the lateinit access
        // throws.
        section = ListSection { }
        val group = GroupAdapter<GroupieViewHolder>()
        group.add(section)
        with(binding.rvPreviewGrid) {
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)
            adapter = group
        }
    }

    override fun observeValidation() {
        // Requests the order once the user validation succeeds
        validationManager.validate { action ->
            if (action == ActionResult.Valid) {
                clickSubject.onNext(Unit)
            }
        }
    }

    override fun renderUiState(uiModel: UiState<String>) {
        // Progress follows isLoading on every state, while an error message is shown only for
        // ErrorState.
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState)
            showError(uiModel.error)
    }

    override fun onStreamingResponse(streamingResponse: CommodityResponse) {
        val context = requireContext()
        val quote = streamingResponse.quote
        binding.llScripInfo.tvLtp.text = quote.lastPrice.toString()
        binding.llScripInfo.quoteView.setValues(quote.change, quote.changePercent)
        binding.llScripInfo.quoteView.setAdjacentImage(true)
        // Best ask and bid from the quote depth fill the price and quantity placeholders of the
        // two string resources.
        val bidAsk = quote.depth()
        binding.llScripInfo.tvAsk.text =
            context.getString(R.string.place_order_ask, bidAsk.askPrice , bidAsk.askQty)
        binding.llScripInfo.tvBid.text = context
            .getString(R.string.place_order_bid, bidAsk.bidPrice , bidAsk.bidQty)
    }

    override fun openAskBidSheet(scripCode: Int, exchangeCode: Int) {
        val arguments = Bundle()
        arguments.putInt("scripCode", scripCode)
        arguments.putInt("exchangeCode", exchangeCode)
        // The sheet is shown with childFragmentManager, so it belongs to this fragment, and the
        // fragment's own tag is reused as the sheet's tag.
        AskBidBottomSheet().apply {
            this.arguments = arguments
        }.show(childFragmentManager, tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view was inflated from getLayoutId, so it is bound here rather than inflated again.
        binding = StockSipOrderPreviewBinding.bind(view)
        setupView()
        // The presenter starts only after setupView, because its callbacks write to the binding
        // and to the section.
        presenter.start()
        // The screen-loaded event is sent once per view creation.
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
