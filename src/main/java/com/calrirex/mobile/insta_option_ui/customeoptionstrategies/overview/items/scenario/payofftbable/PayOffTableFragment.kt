/*
 * Shows payoff rows in a RecyclerView and serves as the PayOffTableView that an injected presenter
 * drives. The setup matches the greeks screen. The first rows come from the fragment arguments
 * under argsPayoffTable and later ones from PayOffTableDataEvent items on the shared event stream.
 * onViewCreated creates the section before presenter.load(), and onDestroyView disposes the
 * presenter. Each non-null table replaces the section's items, flags alternate rows and makes sure
 * a PayOffDecoration is attached.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment

import io.reactivex.Observable

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import sections.ListSection

import databinding.PayOffTableBinding

import events.FragmentEvent
import events.PayOffActionEvent
import events.RxFragment

import extensions.clickListener
import extensions.error

import errors.AppError

import analytics.AnalyticsEvents
import javax.inject.Inject
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableView.PayOffTableUiData

import n40.PayOffTableDataEvent
import n40.eventStream

import payofftable.PayOffDecoration
import payofftable.PayOffItem
import payofftable.PayOffTablePresenter

class PayOffTableFragment : InstaBaseFragment(), PayOffTableView {

    private lateinit var binding: PayOffTableBinding
    private lateinit var section: ListSection

    @Inject lateinit var presenter: PayOffTablePresenter

    override val observeEvents: Observable<FragmentEvent>
        get() = RxFragment.events(this).ofType(FragmentEvent::class.java)

    /**
     * This is rebuilt on each read. It emits the argument rows first, then the rows of each
     * PayOffTableDataEvent. A missing key yields a null list.
     */
    override val observeActions: Observable<PayOffActionEvent>
        get() = eventStream.ofType(PayOffTableDataEvent::class.java).map { PayOffActionEvent(it.rows) }
            .startWith(PayOffActionEvent(requireArguments().get("argsPayoffTable") as List<PayOffTableUiData>?))

    override val isViewActive: Boolean
        get() = isVisible && isResumed

    override fun getLayoutId(): Int
        = R.layout.fragment_pay_off_table

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PayOffTableBinding.bind(view)
        setupRecyclerView()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecyclerView() {
        section = ListSection(clickListener ?: defaultListener)
        binding.recyclerView.apply {
            adapter = GroupAdapter<GroupieViewHolder>().apply { this.add(section) }
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun showErrorState() {
        error?.let { section.showError(it) }
    }

    override fun showError(error: AppError) {
        section.showError(error)
    }

    override fun showPayOffTable(data: List<PayOffTableUiData>?) {
        if (data != null) {
            // the second argument flags odd-indexed rows
            val items = data.mapIndexed { index, it ->
                PayOffItem(it, index % 2 != 0)
            }
            section.clear()
            // The count check stops repeated tables from stacking decorations. The first table
            // adds it, and it stays attached for later tables.
            binding.recyclerView.run { if (itemDecorationCount == 0) addItemDecoration(PayOffDecoration()) }
            section.update(items)
        } else {
            // Null data shows the error extension's value if there is one; otherwise the current
            // rows stay as they are.
            showErrorState()
        }
    }
}
