/*
 * Shows a comparison between the quoted instrument and a peer picked from a dropdown, in two list
 * sections that each get their own UiState callback. The first callback fills the top section and
 * the dropdown, then emits a Refresh for the first peer. Picking another entry in the dropdown
 * emits the same kind of event. The peer callback fills the bottom section and subscribes both
 * instruments to the broadcaster. Lists of streaming responses then patch last price and
 * financials of the items held in firstItems and peerItems.
 */
package com.calrirex.mobile.quote.moreinfo.peercomparison

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import cs0.Broadcaster
import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R
import user.UserManager
import dz.BroadcastRequest
import dz.QuoteKey
import ef0.FinancialTypeIds
import eg0.PeerComparisonPresenter
import eg0.PeerComparisonUiEvent
import eg0.PeerComparisonView
import eg0.PeerMapper
import streaming.CommodityResponse
import fg0.PeerDataItem
import fg0.PeerLabelItem
import com.xwray.groupie.Item as ListItem
import com.calrirex.trading.core.ScripInfo as Scrip
import io.reactivex.subjects.PublishSubject
import if0.FragmentQuotePeerComparisonBinding
import io.reactivex.Observable
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import errorreport.ErrorReport
import sections.ListSection
import rh0.PeerComparisonData
import rh0.PeerSymbol
import analytics.AnalyticsEvents
import logging.ErrorLogger
import wx.BroadcastHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PeerComparisonFragment : BaseFragment(), PeerComparisonView {

    @Inject
    internal lateinit var presenter: PeerComparisonPresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    lateinit var binding: FragmentQuotePeerComparisonBinding
    /**
     * Created only on a successful peer-list state and attached to symbolInput in the same step,
     * so the click listener can only run after it exists.
     */
    private lateinit var arrayAdapter: ArrayAdapter<PeerSymbol>
    /**
     * The quoted instrument, taken from the top section's data; onPeerDataChanged sets up
     * streaming only once this is non-null.
     */
    private var instrument: Scrip? = null

    lateinit var firstSection: ListSection
    /**
     * Items currently shown in the top section, kept so streaming updates can change and re-notify
     * them in place instead of rebuilding the section.
     */
    private val firstItems = mutableListOf<ListItem<*>>()
    /**
     * Key returned by the broadcaster for the top instrument; a streaming response with an equal
     * key sends every item in firstItems through the update checks.
     */
    private var firstToken: QuoteKey? = null

    lateinit var peerSection: ListSection
    private val peerItems = mutableListOf<ListItem<*>>()
    private var peerToken: QuoteKey? = null

    @Inject
    lateinit var userManager: UserManager

    @Inject
    internal lateinit var broadcastHelper: BroadcastHelper

    @Inject
    internal lateinit var broadcaster: Broadcaster

    /**
     * The single outgoing event stream; the two observe methods split it by subtype, and each
     * PeerDataItem also gets it so rows can emit events.
     */
    private val uiEvent = PublishSubject.create<PeerComparisonUiEvent>()

    override fun getLayoutId(): Int = R.layout.fragment_quote_peer_comparison

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentQuotePeerComparisonBinding.bind(view)
        setupRecyclerViews()

        binding.symbolInput.setOnItemClickListener { _, _, position, _ ->
            arrayAdapter.getItem(position)?.let {
                uiEvent.onNext(PeerComparisonUiEvent.Refresh(it))
            }
        }

        // With a threshold of zero the dropdown asks for suggestions with no typed characters.
        binding.symbolInput.threshold = 0

        // setupRecyclerViews runs before this because the UiState callbacks write into
        // firstSection and peerSection.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observeSymbolSelections(): Observable<PeerComparisonUiEvent.SymbolSelected> {
        return uiEvent.ofType(PeerComparisonUiEvent.SymbolSelected::class.java)
    }

    override fun observeRefreshEvents(): Observable<PeerComparisonUiEvent.Refresh> {
        return uiEvent.ofType(PeerComparisonUiEvent.Refresh::class.java)
    }

    /**
     * Loading drives the screen-wide progress bar; an error is logged and shown; success fills the
     * title, the dropdown and the top section from the paired data and peer list.
     */
    override fun onPeerUiModelChanged(uiModel: UiState<Pair<PeerComparisonData, List<PeerSymbol>>>) {
        showProgress(binding.progressBar, uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError(
                "quotepeercomparsion",
                "StockDetail/PeerComparison or StockDetail/Peers",
                error
            )

            showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val (data, peers) = uiModel.data
            binding.titleText.text = data.title
            arrayAdapter = ArrayAdapter(requireContext(), R.layout.support_simple_spinner_dropdown_item, peers)

            // The first peer is preselected: its name goes into the input and a Refresh is emitted
            // for it, so the bottom section loads without user action.
            val firstPeer = peers.first()
            binding.symbolInput.setText(firstPeer.name)
            uiEvent.onNext(PeerComparisonUiEvent.Refresh(firstPeer))

            binding.symbolInput.setAdapter(arrayAdapter)
            // Kept so onPeerDataChanged can subscribe this instrument for streaming together with
            // the peer.
            instrument = data.scrip

            bindSection(firstSection, data, firstItems)
        }
    }

    /**
     * State for the selected peer only; its loading and error show inside peerSection, not on the
     * screen-wide progress bar.
     */
    override fun onPeerDataChanged(uiModel: UiState<PeerComparisonData>) {
        peerSection.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError(
                "quotepeercomparsion",
                "StockDetail/PeerComparison",
                error
            )

            peerSection.showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // Each successful peer load subscribes both instruments again and replaces both
            // tokens, then sends the two requests together in one call.
            instrument?.let { instrument ->
                val firstRequest = BroadcastRequest(instrument)
                val peerRequest = BroadcastRequest(data.scrip)
                firstToken = broadcaster.subscribeRequest(firstRequest)
                peerToken = broadcaster.subscribeRequest(peerRequest)
                broadcastHelper.sendRequests(listOf(firstRequest, peerRequest))
            }

            bindSection(peerSection, data, peerItems)
        }
    }

    /**
     * The screen counts as empty when the top section has no items, whatever the peer section
     * holds.
     */
    override fun isSectionEmpty(): Boolean = !firstSection.hasItems()

    /**
     * Stops the presenter and drops all streaming subscriptions, then detaches both adapters so
     * the recyclers no longer reference the sections.
     */
    override fun onDestroyView() {
        presenter.dispose()
        broadcastHelper.unsubscribeAll()
        binding.firstRecycler.adapter = null
        binding.peerRecycler.adapter = null
        super.onDestroyView()
    }

    /**
     * Rebuilds a section: clears the backing list in place, maps the data into label rows through
     * PeerMapper, appends one PeerDataItem, then pushes the list. If the mapper yields 5 labels,
     * the section shows 6 items. The field keeps its identity, and updateItems iterates that same
     * field.
     */
    private fun bindSection(
        section: ListSection,
        data: PeerComparisonData,
        itemToAdd: MutableList<ListItem<*>>
    ) {
        itemToAdd.clear()

        val items = PeerMapper.apply(data)
            .map { PeerLabelItem(director = it) as ListItem<*> }
            .toMutableList()

        // Read on every bind, so a changed user type shows on the next successful load.
        val isCustomer = userManager.getUserType().isCustomer()
        items += PeerDataItem(data, uiEvent, isCustomer = isCustomer)
        itemToAdd += items
        section.update(itemToAdd)
    }

    private fun setupRecyclerViews() {
        // The retry action of both sections calls presenter.start() again.
        firstSection = ListSection { presenter.start() }
        peerSection = ListSection { presenter.start() }

        val firstAdapter = GroupAdapter<GroupieViewHolder>().apply { add(firstSection) }
        val peerAdapter = GroupAdapter<GroupieViewHolder>().apply { add(peerSection) }

        binding.firstRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = firstAdapter
        }

        binding.peerRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = peerAdapter
        }

        // Responses arrive as lists; the subscription is added to disposables. An exception from
        // updateItems is caught and logged here, because the subscriber has no error handler.
        val disposable = broadcastHelper
            .getDataWithTimeout(500, TimeUnit.MILLISECONDS)
            .subscribe({
                try {
                    updateItems(it)
                } catch (e: Exception) {
                    errorLogger.log(ErrorReport(
                        "quotepeercomparsion",
                        "",
                        "This is an PeerComparisonResponse streaming exception issue"
                    ))
                }
            })
        disposables.add(disposable)
    }

    /**
     * For each response, the section whose token equals the response key is updated. The row whose
     * label is LTP gets the new last price. The data row merges the quote into its financials and
     * takes the new change. Each changed item is then notified so only that row redraws. A
     * response keyed with peerToken touches only peerItems.
     */
    private fun updateItems(list: List<CommodityResponse>) {
        val ltpLabel = R.string.quote_text_label_quote_ltp
        for (response in list) {
            // First
            firstItems.filter { firstToken == response.key }
                .forEach { item ->
                    if (item is PeerLabelItem && item.director.label == ltpLabel) {
                        item.director = item.director.copy(quote = response.quote.lastPrice)
                        item.notifyChanged()
                    }
                    if (item is PeerDataItem) {
                        item.data.financials =
                            FinancialTypeIds.merge(item.data.financials, response.quote)
                        item.updateChange(response.quote.change)
                        item.notifyChanged()
                    }
                }

            // Peer
            peerItems.filter { peerToken == response.key }
                .forEach { item ->
                    if (item is PeerLabelItem && item.director.label == ltpLabel) {
                        item.director = item.director.copy(quote = response.quote.lastPrice)
                        item.notifyChanged()
                    }
                    if (item is PeerDataItem) {
                        item.data.financials =
                            FinancialTypeIds.merge(item.data.financials, response.quote)
                        item.updateChange(response.quote.change)
                        item.notifyChanged()
                    }
                }
        }
    }

    companion object {

        /**
         * The symbol is stored under the tradeSymbol key of the fragment arguments.
         */
        fun newInstance(symbol: String) = PeerComparisonFragment().apply {
            arguments =
                bundleOf("tradeSymbol" to symbol)
        }
    }
}
