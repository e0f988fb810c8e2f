/*
 * Shows live market depth for one scrip in a bottom sheet. bindView builds an empty list and
 * subscribes to the broadcaster's ask/bid stream. It then sends the depth request and keeps the
 * returned key. The stream lambda compares each response's key with that stored key, so only
 * matching responses reach onStreamingReceived, which rebuilds all rows. Dismissing cancels the
 * request by the same key and detaches the adapter.
 */
package com.calrirex.mobile.placeorder.depth

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import askbid.AskBidLevel
import askbid.AskBidResponse
import cs0.Broadcaster
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.placeorder.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import databinding.LayoutAskBidBinding
import depthrows.AskBidHeader
import depthrows.AskBidRow
import errorreport.ErrorReport
import javax.inject.Inject
import logging.ErrorLogger
import dz.BroadcastRequest
import dz.QuoteKey
import com.calrirex.trading.core.ScripInfo
import com.calrirex.trading.core.trade.Exchange
import streams.streamAskBid

class AskBidBottomSheet : BaseBottomSheetFragment() {
  override fun getLayoutId(): Int =
    R.layout.layout_ask_bid

  @Inject
  lateinit var broadcaster: Broadcaster

  @Inject
  lateinit var errorLogger: ErrorLogger
  lateinit var binding: LayoutAskBidBinding
  lateinit var section: Section
  private var askBidRequest: QuoteKey? = null

  override fun bindView(view: View) {
    binding = LayoutAskBidBinding.bind(view)

    setupList()

    // Missing arguments or keys fall back to code 0 for both scrip and exchange.
    val scripCode = arguments?.getInt("scripCode", 0) ?: 0
    val exchangeCode = arguments?.getInt("exchangeCode", 0) ?: 0

    // This runs after setupList has subscribed, and the stream lambda reads askBidRequest on each
    // emission, so it sees this key once it is assigned.
    askBidRequest = requestAskBid(BroadcastRequest(ScripInfo(Exchange.getInstance(exchangeCode), scripCode)))
  }

  private fun onStreamingReceived(response: AskBidResponse) {
    try {
      val data = response.data
      submitItems(data.items(), response.totalAsk, response.totalBid)
    } catch (e: Exception) {
      // A failure while turning a response into rows is logged with a fixed report, and that
      // update is dropped without ending the subscription.
      errorLogger.log(ErrorReport("placeorderaskbid", "", "This AskBidResponse streaming exception issue"))
    }
  }

  private fun setupList() {
    section = Section()
    val adapter = GroupAdapter<GroupieViewHolder>().apply {
      add(section)
    }

    binding.recyclerView.apply {
      layoutManager = LinearLayoutManager(requireContext())
      this.adapter = adapter
      (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    disposables.add(
      broadcaster
        .streamAskBid { it.key == askBidRequest }
        .subscribe { onStreamingReceived(it) }
    )
  }

  fun requestAskBid(request: BroadcastRequest): QuoteKey = broadcaster.requestAskBid(request)

  private fun cancelAskBid() {
    // Does nothing if no request key was stored.
    askBidRequest?.let { broadcaster.cancelAskBid(it) }
  }

  override fun onDismiss(dialog: DialogInterface) {
    cancelAskBid()
    binding.recyclerView.adapter = null
    super.onDismiss(dialog)
  }

  /**
   * Adds one row per level with its index, then the totals row, so three levels give rows 0, 1 and
   * 2 followed by the row built with 5L.
   */
  private fun submitItems(items: List<AskBidLevel>, totalAsk: Int, totalBid: Int) {
    val rows = ArrayList<Item<*>>()
    for ((i, item) in items.withIndex()) {
      rows.add(AskBidRow(i, item))
    }
    // Summary row with a fixed id after the depth rows
    rows.add(AskBidHeader(5L, totalBid, totalAsk))
    // The section diffs the new list against the current rows and updates only what changed.
    section.update(rows)
  }

  companion object
}
