/*
 * Shows mutual fund advice in a RecyclerView under a row of scheme-category tabs, and serves as
 * the RecommendationView for an injected presenter. onViewCreated binds the layout, wraps a
 * ListSection in a Groupie adapter, then starts the presenter. showSchemeCategories and
 * showAdvices take UiState values, log errors and update the tabs or the section. Tab selections
 * become MfSchemeType values through each tab's tag, and AdviceItem events come back through a
 * shared subject. onDestroyView stops the presenter and detaches the adapter.
 */
package com.calrirex.mobile.mutualfund.investinmf.recommendationdetail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import decoration.ItemSpacingDecoration
import recommendation.ProgressDialog
import recommendation.RecommendationView
import io.reactivex.subjects.PublishSubject
import items.AdviceItem
import io.reactivex.Observable
import investmf.Advice
import investmf.MfSchemeType
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentNfoDetailBinding as PagerBinding
import sections.ListSection
import events.UiEvent
import logging.ErrorLogger
import screen.ScreenConfig
import tabs.selections
import tabs.setTabAdapter
import uistate.UiState
import analytics.AnalyticsEvents
import javax.inject.Inject

class MutualFundFragment : MOSLCommonFragment() , RecommendationView {

    override fun getLayoutId(): Int  = R.layout.fragment_nfo_detail

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()
    override fun getPageTitle(): String = "mf_advice"

    lateinit var binding: PagerBinding
    /**
     * Each AdviceItem receives this subject, and observeUiEvents exposes only its SchemeSelected
     * events.
     */
    private val uiEventSubject = PublishSubject.create<UiEvent>()

    @Inject
    lateinit var presenter: ProgressDialog

    @Inject
    lateinit var errorLogger: ErrorLogger

    lateinit var section: ListSection

    override fun observeUiEvents(): Observable<UiEvent.SchemeSelected> {
        return uiEventSubject.ofType(UiEvent.SchemeSelected::class.java)
    }
    override fun observeSchemeSelection(): Observable<MfSchemeType> {
        // Each tab's tag must hold an MfSchemeType, because toSchemeType casts it without a check
        // and throws ClassCastException on any other value.
        return binding.tlWatchlist.selections().map { tab -> tab.toSchemeType() }
    }
    private fun TabLayout.Tab.toSchemeType() = tag as MfSchemeType

    /**
     * The loading flag is applied for every state. An ErrorState is then logged and shown in the
     * section, and a SuccessState replaces the section's items.
     */
    override fun showAdvices(uiModel: UiState<out List<Advice>>) {
        section.setLoading(uiModel.loading)

        if (uiModel is UiState.ErrorState) {
            uiModel.e.let {
                errorLogger.logError("mfrecommendation", "mf/Base/Advices", it)
                section.showError(it)
            }
        }

        if (uiModel is UiState.SuccessState) {
            uiModel.e.let {
                // The section is cleared first, so a repeated success state replaces the list
                // instead of appending to it.
                section.clearItems()
                var groupItems= it.map {
                 AdviceItem(it, uiEventSubject)
                }
                section.addItems(groupItems.toList())

            }
        }
    }

    override fun showSchemeCategories(uiModel: UiState<out List<MfSchemeType>>) {
        section.setLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            uiModel.e.let {
                errorLogger.logError("mfrecommendation", "mf/Report/MandateIds", it)
                section.showError(it)
            }
        }
        if (uiModel is UiState.SuccessState) {
            uiModel.e.let {
                // A null or empty list shows an error instead of tabs, which also keeps first()
                // from throwing NoSuchElementException on an empty list.
                if (it == null || it.isEmpty()) {
                    showError("Category Cannot be empty")
                } else {
                    binding.tlWatchlist.tabMode = TabLayout.MODE_AUTO
                    binding.tlWatchlist.setTabAdapter(it, it.first())
                    // The layout's own tag holds the whole category list, while each tab's tag is
                    // read separately by toSchemeType.
                    binding.tlWatchlist.tag = it
                }
            }
        }
    }



    override fun onDestroyView() {
       presenter.stop()
       // Clearing the adapter drops the RecyclerView's hold on it once the view is gone.
       binding.list.adapter = null
       super.onDestroyView()
    }

    /**
     * Emptiness comes from the section alone.
     */
    override fun isSectionEmpty() = section.isEmpty()

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setTitleRes(R.string.mf_header_label_advice_across_categories)


        // Binding and section are lateinit and read by the view callbacks, so both are set up
        // before presenter.start() runs.
        binding = PagerBinding.bind(view)
        setupRecyclerView()
        presenter.start()

        analyticsSubject.onNext(AnalyticsEvents.ScreenLoaded)

    }

    private fun setupRecyclerView() {
        section = ListSection(this)

        val adapter: GroupAdapter<*> = GroupAdapter<GroupieViewHolder>()

        val layoutManager = LinearLayoutManager(context)
        binding.list.let {
            adapter.add(section)
            it.adapter = adapter
            it.layoutManager = layoutManager
            (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // The spacing comes from margin_medium, converted from a float to whole pixels by
            // truncation.
            it.addItemDecoration(ItemSpacingDecoration(it.resources.getDimension(R.dimen.margin_medium).toInt()))

        }
    }
}
