/*
 * Hosts a two-tab watchlist management pager whose tabs are built lazily by getItem: position 0 is
 * a custom list and position 1 is indices. The remembered tab loads data as soon as it is created,
 * and any other tab is told to load when it is selected. Updates pushed into the watchlist
 * subject, including the Refresh sent by requestRefresh, set the modified and reordered flags.
 * onBackPressed then reports those flags in a Back event. The presenter is attached after the
 * pager and the subscription are set up, and detached when the view is destroyed.
 */
package com.calrirex.mobile.watchlist.managewatchlist

import databinding.PagerFragmentManageWatchlistBinding

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.watchlist.R
import com.calrirex.mobile.watchlist.managewatchlist.custom.CustomWatchListFragment
import com.calrirex.mobile.watchlist.managewatchlist.indices.IndicesWatchListFragment

import io.reactivex.subjects.PublishSubject

import events.IndicesUiEvent
import watchlist.ManageWatchListPresenter
import watchlist.ManageWatchListView
import events.WatchlistUpdate

import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import pager.PagerAdapter
import pager.PagerAdapterType

import screen.ScreenConfig

class ManageWatchListPagerFragment : InvestorPagerBaseFragment(), ManageWatchListView {

    lateinit var binding: PagerFragmentManageWatchlistBinding
    private lateinit var adapter: PagerAdapter
    /**
     * Tab to open first. readArguments sets it from "pagerItemPosition", which defaults to 0, and
     * getItem compares it to decide which new tab loads at once.
     */
    private var selectedPosition = 0

    /**
     * Both flags start false, only ever change in handleWatchlistEvent, and are passed unchanged
     * in the Back event.
     */
    private var modified = false
    private var reordered = false

    @Inject
    lateinit var presenter: ManageWatchListPresenter

    val eventSubject = PublishSubject.create<IndicesUiEvent>()
    /**
     * ofType lets only Back values through, so subscribers never see any other IndicesUiEvent sent
     * into eventSubject.
     */
    override fun getEventObservable(): Observable<IndicesUiEvent.Back> = eventSubject.ofType()

    private val watchlistModifiedSubject = PublishSubject.create<WatchlistUpdate>()
    /**
     * Subscribers see only Modified updates, but handleWatchlistEvent receives every update pushed
     * into the subject.
     */
    override fun getWatchlistModifiedObservable(): Observable<WatchlistUpdate.Modified> =
        watchlistModifiedSubject.ofType()
    val modifiedSubject get() = watchlistModifiedSubject

    // A reorder change carries its own flag; any other update marks the watchlist as modified.
    private fun handleWatchlistEvent(update: WatchlistUpdate) {
        when (update) {
            is WatchlistUpdate.ReorderChanged -> reordered = update.reordered
            else -> modified = true
        }
    }

    override fun getLayoutId() = R.layout.pager_fragment_manage_watchlist

    override fun getPagerAdapterType(): PagerAdapterType = adapter
    override fun getCustomView(): Pair<CustomViewPager, TabLayout> {
        val pager = binding.pager
        val indicator = binding.indicator
        return Pair(pager, indicator)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Storing the selection in arguments means a later readArguments call reopens this same
        // tab.
        arguments?.putInt("pagerItemPosition", position)

        val fragment = adapter.getFragment(position)
        (fragment as? PagerItemBaseFragment)?.setLoadData(true)

        // onSelected is called only on an added fragment.
        when (fragment) {
            is CustomWatchListFragment -> if (fragment.isAdded) fragment.onSelected()
            is IndicesWatchListFragment -> if (fragment.isAdded) fragment.onSelected()
        }
    }

    override fun onBackPressed(): Boolean {
        // Always returns true, so this fragment consumes the back press and leaves the next step
        // to whoever observes the Back event.
        eventSubject.onNext(IndicesUiEvent.Back(modified, reordered))
        return true
    }

    override fun getDefaultState() = ScreenConfig.DEFAULT.copy(showMenu = false)

    override fun onDestroyView() {
        // Page listeners and the tab link are removed before the presenter detaches and the base
        // tears the view down.
        binding.pager.clearOnPageChangeListeners()
        binding.indicator.setupWithViewPager(null)
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = PagerFragmentManageWatchlistBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.wl_page_title_manage_watchlist)

        setupViewPager()
        // The subscription is added to disposables, which ties its lifetime to that container.
        watchlistModifiedSubject.subscribe(
            ::handleWatchlistEvent
        ).addTo(disposables)
        presenter.attach()
    }

    private fun setupViewPager() {
        adapter = PagerAdapter(childFragmentManager, requireContext(), this).apply {
            setTitles(R.array.wl_manage_watchlist_titles)
        }

        binding.pager.apply {
            adapter = this@ManageWatchListPagerFragment.adapter
            setCurrentItem(selectedPosition)
            addOnPageChangeListener(pageChangeListener)
            setPagingEnabled(false)
        }

        binding.indicator.setupWithViewPager(binding.pager)
    }


    override fun readArguments(bundle: Bundle) {
        selectedPosition = bundle.getInt("pagerItemPosition")
    }

    override fun requestRefresh() {
        // Refresh falls into the else branch of handleWatchlistEvent. A refresh followed by back
        // therefore sends Back(true, reordered).
        watchlistModifiedSubject.onNext(WatchlistUpdate.Refresh)
    }

    override fun getItem(position: Int): Fragment {
        val fragment = when (position) {
            0 -> CustomWatchListFragment()
            1 -> IndicesWatchListFragment()
            else -> throw IllegalStateException("Invalid position $position")
        }

        // For example, if selectedPosition is 1, only the IndicesWatchListFragment gets
        // setLoadData(true) here, and tab 0 waits until onPageSelected flags it.
        if (selectedPosition == position) fragment.setLoadData(true)
        return fragment
    }

    companion object
}
