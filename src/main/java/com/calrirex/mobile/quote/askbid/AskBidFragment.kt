/*
 * Shows a live ask/bid depth list for one symbol. initViews builds a list with a single section.
 * Each broadcast tick whose key matches currentSymbol goes through processTick into
 * updateAskBidList, which rebuilds the rows and a trailing summary. setSymbol clears the list and
 * moves the stream filter to the new symbol. The host sees symbol changes through symbolChanges,
 * which wraps the observable created in onAttach.
 */
package com.calrirex.mobile.quote.askbid

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import ax.AskBidBinding
import com.calrirex.mobile.coreui.streamingui.StreamingPagerItemFragment
import com.calrirex.mobile.quote.R
import dz.QuoteKey
import ef0.FinancialTypeIds
import askbid.AskBidLevel as AskEntry
import askbid.AskBidResponse as StreamTick
import askbid.AskBidResponse.Depth as StreamType
import ff0.AskBidPresenter
import ff0.SymbolListener
import io.reactivex.Observable
import javax.inject.Inject
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import errorreport.ErrorReport
import analytics.AnalyticsEvents
import logging.ErrorLogger
import depthrows.AskBidRow as AskItem
import depthrows.AskBidHeader as AskSummary
import cs0.Broadcaster
import streams.streamAskBid

class AskBidFragment : StreamingPagerItemFragment(), SymbolListener {

    override fun getLayoutId() = R.layout.fragment_ask_bid
    override fun getPageTitle() = "ask_bid"

    lateinit var binding: AskBidBinding
    @Inject
    lateinit var presenter: AskBidPresenter
    @Inject
    lateinit var errorLogger: ErrorLogger

    private var currentSymbol: QuoteKey? = null
    lateinit var symbolChangeSubject: Observable<QuoteKey>
    lateinit var section: Section

    // When hosted inside another streaming page, share that page's broadcaster
    override fun provideBroadcaster(): Broadcaster =
        (parentFragment as? StreamingPagerItemFragment)?.childBroadcaster() ?: super.provideBroadcaster()

    override fun onAttach(context: Context) {
        // symbolChanges reads this lateinit field, so reading it before onAttach has run throws.
        symbolChangeSubject = FinancialTypeIds.observeSymbol(this)
        super.onAttach(context)
    }

    override val symbolChanges: Observable<QuoteKey>
        get() = symbolChangeSubject.ofType(QuoteKey::class.java)

    override fun onDestroyView() {
        // The presenter is detached and the adapter taken off the RecyclerView before super tears
        // the view down.
        presenter.detach()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be set before initViews, which reads it; any lateinit access before this
        // line throws.
        binding = AskBidBinding.bind(view)
        initViews()
        presenter.askContentViewModel()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun initViews() {
        section = Section()
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)

        binding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
            (it.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        }

        // The filter reads currentSymbol on each tick, so it follows every setSymbol call without
        // resubscribing.
        val disposable = broadcaster.streamAskBid { it.key == currentSymbol }
            .subscribe(::processTick)
        disposables.add(disposable)
    }

    fun processTick(tick: StreamTick) {
        // The catch sits inside the subscriber's callback, so a failing tick is logged and the
        // subscription stays alive for the next one.
        try {
            updateAskBidList(tick.data.items(), tick.totalAsk, tick.totalBid)
        } catch (e: Exception) {
            errorLogger.log(ErrorReport("askbid", "", "This is an AskResponse streaming exception issue"))
        }
    }

    /**
     * count receives the total ask quantity and per the total bid quantity. Rows are indexed by position, and the
     * summary is always appended last. For example, 3 entries give 4 rows, and an empty list still
     * gives the summary row.
     */
    fun updateAskBidList(askList:List<AskEntry>, count:Int, per:Int){
        val sectionList = mutableListOf<Group>()
        askList.forEachIndexed { index, item ->
            sectionList.add(AskItem(index, item))
        }
        val summary = AskSummary(5L, per, count)
        sectionList.add(summary)

        // Section.update diffs the new groups against the current ones, so only the rows that
        // changed are rebound.
        section.update(sectionList)
    }

    /**
     * Set the symbol to be displayed
     */
    override fun setSymbol(symbol: QuoteKey) {
        // Show an empty list for the new symbol until its ticks arrive
        processTick(StreamTick(symbol, StreamType(emptyList()), 0, 0))
        // This is set after the empty tick has been processed, so the stream filter starts
        // matching the new symbol only once the old list is cleared.
        currentSymbol = symbol
    }


}
