/*
 * Shows a company profile as a two-column grid list. onViewCreated binds the layout, builds a
 * Groupie adapter that holds a single ListSection, and starts the presenter. renderState then
 * receives loading, error or success states and feeds them into that section. A success builds a
 * header item, then a "Board of Directors" title and a "Background" title, each followed by one
 * row per entry. onDestroyView stops the presenter and detaches the adapter.
 */
package com.calrirex.mobile.quote.moreinfo.companyinfo

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager

import com.calrirex.app.coreui.base.BaseFragment
import com.calrirex.mobile.quote.R

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import if0.FragmentCompanyInfoBinding

import ih0.CompanyInfo

import javax.inject.Inject

import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState

import sections.ListSection

import of0.CompanyInfoPresenter
import of0.CompanyInfoView

import pf0.CompanyInfoHeaderItem
import pf0.DirectorItem
import pf0.TitleItem

import com.xwray.groupie.Group as ListItem

import analytics.AnalyticsEvents

import logging.ErrorLogger

class CompanyInfoFragment : BaseFragment(), CompanyInfoView {

    /**
     * Created in setupRecycler. renderState and onBackPressed both read it, so they fail with an
     * uninitialized lateinit error if they run before setupRecycler.
     */
    lateinit var section: ListSection
    lateinit var binding: FragmentCompanyInfoBinding

    @Inject
    lateinit var presenter: CompanyInfoPresenter

    @Inject
    lateinit var errorLogger: ErrorLogger

    fun setupRecycler() {
        val manager: GridLayoutManager
        val adapter = GroupAdapter<GroupieViewHolder>()
        // The lambda given to ListSection calls presenter.start() again, so whatever the section
        // triggers with it reloads the data.
        section = ListSection { presenter.start() }
        adapter.add(section)
        // The span count is set on the adapter before the manager is built from it. The adapter's
        // spanSizeLookup then lets each item decide how many of the 2 columns it fills.
        adapter.spanCount = 2
        manager = GridLayoutManager(requireContext(), adapter.spanCount)
        manager.spanSizeLookup = adapter.spanSizeLookup
        binding.recycler.apply {
            layoutManager = manager
            this.adapter = adapter
        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_quote_company_info

    override fun renderState(uiModel: UiState<CompanyInfo>) {
        // The loading flag is forwarded for every state, so error and success states also update
        // the spinner.
        section.setLoading(uiModel.isLoading)

        if (uiModel is ErrorState) {
            // The error is logged first and then shown inside the list section.
            errorLogger.logError("companyinfo","StockDetail/CompanyInfo",uiModel.error)
            section.showError(uiModel.error)
        }
        if (uiModel is SuccessState) {
            val companyInfo = uiModel.data
            val listItems = arrayListOf<ListItem>()
            listItems.add(CompanyInfoHeaderItem(companyInfo))

            listItems.add(TitleItem("Board of Directors"))
            companyInfo.directors.forEach {
                listItems.add(DirectorItem(it))
            }
            listItems.add(TitleItem("Background"))
            // Background entries reuse DirectorItem, so they render with the same row type as
            // directors.
            companyInfo.background.forEach {
                listItems.add(DirectorItem(it))
            }
            // Each success replaces the section's contents with the full, newly built list.
            section.update(listItems)
        }
    }

    override fun onDestroyView() {
        presenter.stop()
        // Detaching the adapter stops the RecyclerView from keeping the adapter once the view is
        // gone.
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCompanyInfoBinding.bind(view)
        setupRecycler()
        // This runs after setupRecycler, because state rendering needs the section to exist.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onBackPressed(): Boolean {
        return section.handleBackPress()
    }

    companion object {
        fun newInstance(symbol: String): CompanyInfoFragment {
            val fragment = CompanyInfoFragment()
            // The symbol is stored in the arguments under the key "tradeSymbol".
            fragment.arguments = bundleOf("tradeSymbol" to symbol)

            return fragment
        }
    }

}
