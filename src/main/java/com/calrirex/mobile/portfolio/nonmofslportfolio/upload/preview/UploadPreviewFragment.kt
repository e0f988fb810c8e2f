/*
 * Shows the holdings parsed from an upload as a preview list and lets the user submit them.
 * setupRecyclerView places a ListSection inside a GroupAdapter before presenter.start, so
 * showPreviewItems always has a section to fill. Submit button clicks go to the presenter, and
 * renderSubmitState shows loading on the section, logs and shows errors, and shows the success
 * message. Both the section's events and a screen-loaded event are pushed into analyticsEvents.
 */
package com.calrirex.mobile.portfolio.nonmofslportfolio.upload.preview

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.portfolio.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentUploadPreviewBinding
import decoration.ItemSpacingDecoration
import holdings.Holding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import items.PreviewItem
import javax.inject.Inject
import sections.ListSection
import logging.ErrorLogger
import screen.ScreenConfig
import uistate.UiState
import uploadpreview.UploadPreviewPresenter
import uploadpreview.UploadPreviewView

class UploadPreviewFragment : InvestorBaseFragment(), UploadPreviewView {

    @Inject lateinit var presenter: UploadPreviewPresenter
    @Inject lateinit var errorLogger: ErrorLogger

    lateinit var section: ListSection

    /**
     * The title is set as a side effect while the screen config is built.
     */
    override fun getDefaultState() =
        ScreenConfig.create().also { setTitleRes(R.string.pf_title_portfolio_preview) }

    override fun getLayoutId(): Int = R.layout.fragment_upload_preview

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // binding must exist before setupRecyclerView uses rvItems, and the section must exist
        // before presenter.start can deliver items.
        binding = FragmentUploadPreviewBinding.bind(view)
        setupRecyclerView()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun setupRecyclerView() {
        // bindEvents sends the section's events into analyticsEvents.
        section = ListSection { presenter.start() }.apply { bindEvents(analyticsEvents) }
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }

        binding.rvItems.run {

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            // The margin_medium dimension is cut to whole pixels for the spacing between items.
            this.addItemDecoration(ItemSpacingDecoration(this.resources.getDimension(R.dimen.margin_medium).toInt()))
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun showPreviewItems(holdings: List<Holding>) {
        val items = holdings.map {
            // Each item gets its own new PublishSubject for clicks, and upload-holdings mode is
            // turned on.
            PreviewItem(it, showUploadHoldings = true, clicks = PublishSubject.create())
        }
        section.setItems(items)
    }

    override fun renderSubmitState(uiModel: UiState<String>) {
        // The loading indicator follows uiModel.isLoading. Error and success states also show their
        // message.
        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            errorLogger.logError("nonacmeuploadpreview", "NonAcme/Submit", error)
            showError(error)
        }

        if (uiModel is UiState.SuccessState) {
            val message = uiModel.data
            showMessage(message)
        }
    }

    override fun submitClicks(): Observable<Unit> = binding.btnSubmit.clicks()

    /**
     * Back navigation is always allowed.
     */
    override fun canNavigateBack() = true

    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    lateinit var binding: FragmentUploadPreviewBinding
}
