/*
 * Shows a fixed list of five trade-parameter explanations in a RecyclerView, each row built from a
 * title and a description string resource. onViewCreated binds the view, builds the adapter around
 * one ListSection, attaches the presenter and then fills the section; onDestroyView detaches the
 * presenter before the view is torn down. closeClicks exposes taps on the close icon as an
 * Observable through the TradeParameterView contract.
 */
package com.calrirex.mobile.insta_option_ui.potdetail.tradeparameters

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import container.ContainerState
import databinding.TradeParameterBinding
import io.reactivex.Observable
import javax.inject.Inject
import sections.ListSection
import tradeparameter.TradeParameterItem
import tradeparameter.TradeParameterPresenter
import tradeparameter.TradeParameterRow
import tradeparameter.TradeParameterView

class TradeParameterFragment : InstaBaseFragment(), TradeParameterView {
    @Inject
    lateinit var tradeParameterPresenter: TradeParameterPresenter
    override fun getLayoutId() = R.layout.fragment_trade_parameters
    override fun createDefaultContainerState(): ContainerState =  ContainerState.DEFAULT
    lateinit var binding: TradeParameterBinding

    override fun closeClicks(): Observable<Unit> {
        return binding.ivCloseIcon.clicks()
    }
    /**
     * A new list is built on each call, and its order is the order in which the rows appear on
     * screen.
     */
    fun getTradeParameterItems(): List<TradeParameterItem> = listOf(
        TradeParameterItem(R.string.title_breakeven_point, R.string.desc_breakeven),
        TradeParameterItem(R.string.title_risk_to_reward, R.string.desc_risk_to_reward),
        TradeParameterItem(R.string.title_entry_price, R.string.desc_entry_price),
        TradeParameterItem(R.string.title_stop_loss, R.string.desc_stop_loss),
        TradeParameterItem(R.string.title_target_price, R.string.desc_target_price),
    )
    /**
     * Created in setupRecyclerView and given loadItems as a function reference.
     */
    lateinit var section: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: LinearLayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.insta_text_dashboard_free_optionPot_title)
        // Must come before setupRecyclerView and before any closeClicks call, because both read
        // binding.
        binding = TradeParameterBinding.bind(view)
        setupRecyclerView()
        // Attached only after the binding and the adapter exist; the matching detach is in
        // onDestroyView.
        tradeParameterPresenter.attach()
        loadItems()
    }

    override fun onDestroyView() {
        tradeParameterPresenter.detach()
        super.onDestroyView()
    }
    fun loadItems() {
        val items: List<TradeParameterRow> = getTradeParameterItems().map { item ->
            TradeParameterRow(item)
        }
        // Replaces the section's contents with one TradeParameterRow for each of the five items.
        section.update(items)
    }
    fun setupRecyclerView() {
        section = ListSection(::loadItems)
        groupAdapter = GroupAdapter()
        mLayoutManager = LinearLayoutManager(requireContext())
        // The section is added to the adapter before the adapter is set. Change animations are
        // turned off so that rebinding a row does not cross-fade it.
        binding.rvParameters.run {
            groupAdapter.add(section)
            adapter = groupAdapter
            layoutManager = mLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }
}
