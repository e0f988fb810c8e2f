package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment

import rx.Observable

import groupie.GroupAdapter
import groupie.GroupieViewHolder

import sections.ListSection

import databinding.PagerBinding

import events.FragmentEvent
import events.GreeksActionEvent
import events.RxFragment

import extensions.clickListener
import extensions.error

import errors.ErrorInfo

import greekslist.GreekItem
import greekslist.GreeksPresenter

import analytics.AnalyticsEvents

class GreeksFragment : InstaBaseFragment(), GreeksView {

    private lateinit var binding: PagerBinding
    private lateinit var section: ListSection

    lateinit var presenter: GreeksPresenter

    override val observeEvents: Observable<FragmentEvent>
        get() = RxFragment.events(this).ofType(FragmentEvent::class.java)

    override val observeActions: Observable<GreeksActionEvent>
        get() = RxFragment.actions(this).ofType(GreeksActionEvent::class.java)

    override val isViewActive: Boolean
        get() = isVisible && isResumed

    override val layoutId: Int
        get() = R.layout.fragment_greek

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PagerBinding.bind(view)
        setupRecyclerView()
        presenter.load()
        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecyclerView() {
        section = ListSection(clickListener ?: defaultListener)
        binding.recyclerView.apply {
            adapter = GroupAdapter<GroupieViewHolder>().apply { this.add(section) }
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun showErrorState() {
        error?.let { section.setError(it) }
    }

    override fun showError(error: ErrorInfo) {
        showErrorState()
    }

    override fun showGreeks(data: List<GreekUiData>?) {
        if (data != null) {
            val items = data.map { GreekItem(it) }
            section.clear()
            section.update(items)
        } else {
            showErrorState()
        }
    }
}
