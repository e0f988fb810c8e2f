package com.calrirex.mobile.stocksip.preview

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.placeorder.depth.AskBidBottomSheet
import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import com.xwray.groupie.GroupieViewHolder
import actions.ActionResult
import bindings.StockSipOrderPreviewBinding
import hq0.b_2
import ip0.o_2
import stocksippreview.StockSipOrderPreviewItem
import stocksippreview.StockSipOrderPreviewMapper
import stocksippreview.StockSipOrderPreviewPresenter
import stocksippreview.StockSipOrderPreviewView
import uistate.UiState
import ko0.f_2
import sections.ListSection
import analytics.AnalyticsEvents
import validation.UserValidationManager
import screen.ScreenConfig
import ij.a_2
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
     * Emits once per successful validation and feeds observeOrderRequests.
     */
    val clickSubject: b_2<Unit> = b_2.d()
    override fun getLayoutId() = R.layout.fragment_stock_sip_order_preview
    override fun getDefaultState() = ScreenConfig.defaultConfig()

    override fun observeOrderRequests(): o_2<Unit> {
        return clickSubject.ofType(Unit::class.java)
    }

    override fun observeSubmitClicks(): o_2<Unit> {
        // Reads binding, so the presenter must not ask for this before onViewCreated binds the
        // view.
        return a_2.a(binding.btnSubmit)
    }

    override fun observeDepthClicks(): o_2<Unit> {
        return a_2.a(binding.llScripInfo.btnDepth)
    }


    override fun showOrderOutput(data: StockSipOrderOutput) {
        binding.llScripInfo.tvSymbol.text = data.symbol
        binding.llScripInfo.tvDescription.text = data.description

        val previewInfo = StockSipOrderPreviewMapper.map(data, requireContext())
        // Replaces the grid contents with the newly mapped items on each output.
        section.update(previewInfo.map {
            StockSipOrderPreviewItem(it,requireContext())
        })
    }


    private fun setupView() {
        setTitleRes(R.string.app_text_label_order_preview)
        // The section shares this fragment's disposables.
        section = ListSection(disposables)
        val group = f_2<GroupieViewHolder>()
        group.j(section)
        with(binding.rvPreviewGrid) {
            // Preview fields are laid out three per row.
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)
            adapter = group
        }
    }

    override fun observeValidation() {
        // Requests the order once the user validation succeeds
        validationManager.observe { action ->
            if (action == ActionResult.Success) {
                clickSubject.onNext(Unit)
            }
        }
    }

    override fun renderUiState(uiModel: UiState<String>) {
        binding.progressBar.showProgress(uiModel.isLoading)
        if (uiModel is UiState.ErrorState)
            showError(uiModel.error)
    }

    override fun onStreamingResponse(streamingResponse: CommodityResponse) {
        // Throws if a streaming update arrives after the fragment is detached.
        val context = requireContext()
        val quote = streamingResponse.quote
        binding.llScripInfo.tvLtp.text = quote.ltp.toString()
        binding.llScripInfo.quoteView.setValues(quote.change, quote.changePercent, quote.volume())
        binding.llScripInfo.quoteView.setAdjacentImage(true)
        val bidAsk = quote.bidAsk()
        binding.llScripInfo.tvAsk.text =
            context.getString(R.string.place_order_ask, bidAsk.askPrice , bidAsk.askQuantity)
        binding.llScripInfo.tvBid.text = context
            .getString(R.string.place_order_bid, bidAsk.bidPrice , bidAsk.bidQuantity)
    }

    override fun openAskBidSheet(scripCode: Int, exchangeCode: Int) {
        val arguments = Bundle()
        // These keys differ from the result dialog's argument keys.
        arguments.putInt("scripCode", scripCode)
        arguments.putInt("exchangeCode", exchangeCode)
        AskBidBottomSheet().apply {
            this.arguments = arguments
        }.show(childFragmentManager, tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: bind first, then create the section, then start the presenter, since its
        // callbacks use both binding and section.
        binding = StockSipOrderPreviewBinding.bind(view)
        setupView()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
