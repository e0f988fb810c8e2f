/*
 * Shows a fund's peer comparison as two lists: a primary section filled by renderUiModel and a
 * peer section filled by renderPeerUiModel. One PublishSubject carries both selection and proceed
 * actions from the dropdown and the selector rows, and the presenter reads them split by type
 * through observeItemSelections and observeActionEvents. onViewCreated must bind the view and
 * build both sections before presenter.start, because both render methods use binding and the
 * sections. The screen counts as busy while either section is loading.
 */
package com.calrirex.mobile.mutualfund.quote.details.peercomparison

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import databinding.FragmentPeerComparisonBinding
import fundaction.PeerComparisonAction
import fundmodel.FundOption
import fundmodel.PeerComparisonModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import peeritem.DirectorItem
import peeritem.PeerSelectorItem
import peermvp.PeerComparisonPresenter
import peermvp.PeerComparisonView
import peermvp.PeerItemMapper
import sections.ListSection
import uistate.UiState

class PeerComparisonFragment : MOSLCommonFragment(), PeerComparisonView {

    @Inject
    lateinit var presenter: PeerComparisonPresenter

    override var isin: String? = null

    override fun getPageTitle() = "mf_peer_comparison"

    override fun getLayoutId() = R.layout.fragment_peer_comparison

    /**
     * True while either section is loading, so a load in one list keeps the whole screen busy.
     */
    override val isBusy: Boolean
        get() = firstSection.isLoading() || peerSection.isLoading()

    lateinit var binding: FragmentPeerComparisonBinding
    /**
     * Replaced on every successful render, so dropdown click positions always index into the
     * latest fund list.
     */
    private lateinit var arrayAdapter: ArrayAdapter<FundOption>

    lateinit var firstSection: ListSection
    lateinit var peerSection: ListSection
    /**
     * Reused buffers, one per section, which populateSection clears and refills.
     */
    private val firstItems = mutableListOf<Item<*>>()
    private val peerItems = mutableListOf<Item<*>>()

    /**
     * A hot subject: actions emitted before the presenter subscribes are not replayed to it.
     */
    private val uiEvent = PublishSubject.create<PeerComparisonAction>()

    override fun readArguments(args: Bundle) {
        // Stays null when the arguments have no "ISIN" entry.
        isin = args.getString("ISIN")
    }

    // Header rows first, then the selector row that emits into uiEvent.
    private fun populateSection(section: ListSection, model: PeerComparisonModel, items: MutableList<Item<*>>) {
        // Clearing first makes a repeated success replace the rows instead of appending to them.
        items.clear()
        PeerItemMapper.apply(model.header())
                .forEach { items.add(DirectorItem(it)) }
        // The selector row receives uiEvent, so its actions reach the presenter on the same stream
        // as dropdown picks.
        items.add(PeerSelectorItem(model, uiEvent))
        section.setItems(items)
    }

    private fun setupRecyclerViews() {
        // Both sections' lambdas call presenter.start, so whatever either section invokes its
        // lambda for restarts the whole presenter, not only that section.
        firstSection = ListSection { presenter.start() }
        peerSection = ListSection { presenter.start() }

        // Each RecyclerView gets its own adapter holding exactly one section.
        val firstAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(firstSection)
        }
        val peerAdapter = GroupAdapter<GroupieViewHolder>().apply {
            add(peerSection)
        }

        binding.run {
            firstList.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = firstAdapter
            }
            peerList.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = peerAdapter
            }
        }
    }

    override fun renderUiModel(uiModel: UiState<Pair<PeerComparisonModel, List<FundOption>>>) {
        uiModel.run {
            // The progress bar and the first section follow the same loading flag; the peer
            // section's flag is set only in renderPeerUiModel.
            showProgress(binding.progressBar, loading)
            firstSection.setLoading(loading)

            if (this is UiState.ErrorState) showError(error)

            if (this is UiState.SuccessState) {
                // The pair holds the comparison model and the funds offered in the dropdown.
                val (model, fundList) = data
                val header = model.header()

                binding.titleText.text = header.title
                arrayAdapter = ArrayAdapter(requireContext(), R.layout.support_simple_spinner_dropdown_item, fundList)
                // fundList must not be empty, because first() throws on an empty list.
                val firstFund = fundList.first()
                binding.fundSelector.setText(firstFund.name)
                // Selecting the first fund is pushed as a Select action, as if the user had picked
                // it, so the presenter can load peers without a click.
                uiEvent.onNext(PeerComparisonAction.Select(firstFund))
                binding.fundSelector.setAdapter(arrayAdapter)
                populateSection(firstSection, model, firstItems)
            }
        }
    }

    override fun observeActionEvents(): Observable<PeerComparisonAction.Proceed> {
        return uiEvent.ofType(PeerComparisonAction.Proceed::class.java)
    }

    override fun observeItemSelections(): Observable<PeerComparisonAction.Select> {
        return uiEvent.ofType(PeerComparisonAction.Select::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentPeerComparisonBinding.bind(view)

        setupRecyclerViews()

        binding.fundSelector.setOnItemClickListener { parent, view, position, id ->
            val selectedFund = arrayAdapter.getItem(position)
            if (selectedFund != null) {
                uiEvent.onNext(PeerComparisonAction.Select(selectedFund))
            }
        }
        // Android raises a threshold below 1 to 1, so suggestions appear after one typed
        // character.
        binding.fundSelector.threshold = 0

        // Started only after the sections, adapters and click listener exist, because the results
        // it delivers use all of them.
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onDestroyView() {
        // Clearing the adapters lets the RecyclerViews drop their references to the sections once
        // the view is gone, since the fragment can outlive its view.
        binding.firstList.adapter = null
        binding.peerList.adapter = null

        presenter.detach()
        super.onDestroyView()
    }

    override fun renderPeerUiModel(uiModel: UiState<PeerComparisonModel>) {
        uiModel.run {
            peerSection.setLoading(loading)

            // Peer errors are shown inside the peer section, not through the screen-level
            // showError.
            if (this is UiState.ErrorState) peerSection.showError(error)

            if (this is UiState.SuccessState) {
                populateSection(peerSection, data, peerItems)
            }
        }
    }
}
