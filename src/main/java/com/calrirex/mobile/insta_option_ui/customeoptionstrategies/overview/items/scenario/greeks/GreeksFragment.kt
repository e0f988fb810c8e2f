/*
 * Shows a list of greeks in a RecyclerView and serves as the GreeksView that an injected presenter
 * drives. The first list comes from the fragment arguments and later lists from GreeksDataEvent
 * items on the shared event stream; both are exposed through observeActions. onViewCreated binds
 * the view and builds the single ListSection before calling presenter.load(), so showGreeks and
 * showError find the section ready. onDestroyView disposes the presenter, so each load is paired
 * with a dispose.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks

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
import events.GreeksActionEvent
import events.RxFragment

import extensions.clickListener
import extensions.error

import errors.AppError

import n40.GreeksDataEvent
import n40.eventStream

import greekslist.GreekItem
import greekslist.GreeksPresenter

import analytics.AnalyticsEvents
import javax.inject.Inject
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView.GreekUiData

class GreeksFragment : InstaBaseFragment(), GreeksView {

    private lateinit var binding: PayOffTableBinding
    /**
     * Set in setupRecyclerView; a display call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var section: ListSection

    @Inject lateinit var presenter: GreeksPresenter

    override val observeEvents: Observable<FragmentEvent>
        get() = RxFragment.events(this).ofType(FragmentEvent::class.java)

    /**
     * This is a getter, so each read builds a new Observable and reads the arguments again. It
     * emits the argument list first, then one action per GreeksDataEvent. requireArguments()
     * throws if the fragment has no arguments, and a missing key gives a null list.
     */
    override val observeActions: Observable<GreeksActionEvent>
        get() = eventStream.ofType(GreeksDataEvent::class.java).map { GreeksActionEvent(it.greeks) }
            .startWith(GreeksActionEvent(requireArguments().get("argsGreeks") as List<GreekUiData>?))

    /**
     * True only while the fragment is both visible and resumed.
     */
    override val isViewActive: Boolean
        get() = isVisible && isResumed

    override fun getLayoutId(): Int
        = R.layout.fragment_greek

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
        // If the error extension is null, nothing happens and the section keeps what it was
        // showing.
        error?.let { section.showError(it) }
    }

    override fun showError(error: AppError) {
        section.showError(error)
    }

    override fun showGreeks(data: List<GreekUiData>?) {
        if (data != null) {
            val items = data.map { GreekItem(it) }
            // Clearing before update makes each call replace the list; an empty list leaves an
            // empty section rather than the error state.
            section.clear()
            section.update(items)
        } else {
            showErrorState()
        }
    }
}
