/*
 * Shows new fund offers as a list under tabs of scheme types, driven by an injected presenter that
 * is attached once the view is bound and detached when it is destroyed. The list section's retry
 * callback emits Refresh into a subject that each list item also receives, and refreshClicks
 * filters that subject for refresh events. Tab selections are exposed to the presenter as scheme
 * types. The presenter sends screen states to showNfoState, which sets loading, builds tabs from
 * the item categories on success and logs and shows errors, and it sends list contents to setNfos.
 */
package com.calrirex.mobile.mutualfund.investinmf.nfodetail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupieViewHolder
import analytics.AnalyticsEvents
import databinding.FragmentNfoDetailBinding
import decoration.ItemSpacingDecoration
import events.UiEvent
import com.xwray.groupie.GroupAdapter
import javax.inject.Inject
import logging.ErrorLogger
import models.NfoItem
import nfo.NFODetailPresenter
import nfo.NFODetailView
import nfo.NfoListItem
import io.reactivex.rxjava3.core.Observable
import schemes.SchemeType
import screen.ScreenConfig
import sections.ListSection
import io.reactivex.rxjava3.subjects.PublishSubject
import tabs.TabTypeAdapter
import com.jakewharton.rxbinding4.material.selections
import uistate.UiState

class NFODetailFragment : MOSLCommonFragment(), NFODetailView {

    @Inject
    lateinit var presenter: NFODetailPresenter

    lateinit var section: ListSection

    @Inject
    lateinit var errorLogger: ErrorLogger

    override fun getPageTitle(): String
        = "new_fund_offers"

    lateinit var binding: FragmentNfoDetailBinding

    private val uiEventSubject = PublishSubject.create<UiEvent>()

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun getLayoutId(): Int = R.layout.fragment_nfo_detail

    override fun schemeTypeSelections(): Observable<SchemeType> {
        // Each tab's tag must hold a SchemeType; the cast throws for any other tag.
        return binding.tlWatchlist.selections().map { it.tag as SchemeType }
    }

    override fun refreshClicks(): Observable<UiEvent.Refresh> {
        return uiEventSubject.ofType(UiEvent.Refresh::class.java)
    }

    override fun canGoBack(): Boolean {
        // Back goes to the page before this one when there is one.
        return parentFragmentManager.backStackEntryCount > 0
    }

    override fun onDestroyView() {
        presenter.detach()
        // Releasing the adapter stops the destroyed view's RecyclerView from holding it while the
        // fragment instance lives on.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.mf_app_title_new_fund_offers)
        binding = FragmentNfoDetailBinding.bind(view)
        setupRecycler()
        presenter.attach()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    fun setupRecycler() {
        // The section's callback turns a retry request into a Refresh event on the shared subject.
        section = ListSection { uiEventSubject.onNext(UiEvent.Refresh) }
        val adapter = GroupAdapter<GroupieViewHolder>()
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.apply {
            this.adapter = adapter
            this.layoutManager = layoutManager
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // getDimension returns pixels as a float, and toInt drops the fraction.
            addItemDecoration(ItemSpacingDecoration(resources.getDimension(R.dimen.margin_medium).toInt()))
        }
        adapter.add(section)
    }

    override fun selectCategory(category: List<SchemeType>) {
        // The schemeCategory argument chooses the initial tab and defaults to the first category.
        // A label with no case-insensitive match also falls back to the first category; an empty list throws.
        val stringArg = this.arguments?.getString("schemeCategory")
            ?: category.first().label
        val schemeType = category.firstOrNull { it.label.equals(stringArg, true) }
            ?: category.first()
        TabTypeAdapter.setupTabs(binding.tlWatchlist, category, schemeType)
        // The tab layout's tag keeps the full category list alongside the tabs.
        binding.tlWatchlist.tag = category
    }

    override fun setNfos(nfos: List<NfoItem>) {
        // Each call replaces the section's items rather than appending to them.
        section.clear()
        section.addAll(nfos.map { NfoListItem(it, uiEventSubject) })
    }

    override fun showNfoState(uiModel: UiState<List<NfoItem>>) {
        // Loading is applied for every state before branching, so it is set or cleared whatever
        // the outcome.
        section.setLoading(uiModel.isLoading)
        when (uiModel) {
            is UiState.SuccessState -> {
                // distinct keeps first-seen order, so items with categories A, B, A give the tabs
                // A then B.
                val nfoCategories = uiModel.data.map { it.category }.distinct()
                selectCategory(nfoCategories)
            }
            is UiState.ErrorState -> {
                // Errors are logged with a fixed screen name and path before the section shows
                // them.
                errorLogger.logError(
                    "nfodetail",
                    "mf/Dashboard/NFO",
                    uiModel.error
                )
                section.showError(error = uiModel.error)
            }
            else -> {}
        }
    }

}
