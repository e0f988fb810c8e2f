/*
 * Shows a list of movement entries for one scheme, identified by the ISIN read from the arguments
 * and exposed through getIsin. setupRecyclerView must run before presenter.load, because
 * onDataChanged writes into the lateinit section that it creates. Each state from the presenter
 * sets the section's loading flag, then shows an error, an empty view or the mapped rows. The
 * presenter is detached together with the view.
 */
package com.calrirex.mobile.mutualfund.quote.details.amumovement

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.AnalyticsEvents
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import databinding.FragmentAmuMovementBinding
import javax.inject.Inject
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import model.MovementItem
import movement.AmuMovementItem
import movement.AmuMovementPresenter
import movement.AmuMovementView
import uistate.UiState

class AmuMovementFragment : MOSLCommonFragment(), AmuMovementView {


    lateinit var binding : FragmentAmuMovementBinding
    @Inject
    lateinit var presenter: AmuMovementPresenter
    lateinit var section: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: LinearLayoutManager
    private var isin: String? = null

    /**
     * On success clearState runs first. An empty list then shows the empty view; otherwise each
     * MovementItem is wrapped in an AmuMovementItem row and added to the section.
     */
    override fun onDataChanged(uiModel: UiState<List<MovementItem>>) {

        section.setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            section.clearState()
            if (uiModel.data.isEmpty()) {
                section.showEmpty()
            }else {
                val data = uiModel.data.map { AmuMovementItem(it) }
                section.addAll(data)
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_amu_movement

    override fun readArguments(bundle: Bundle) {
        // Null when the bundle has no "ISIN" entry, for instance when the pager had no scheme.
        isin = bundle.getString("ISIN")
    }

    override fun getIsin(): String? = isin

    override fun getPageTitle(): String = "mf_amu_movement"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentAmuMovementBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }


    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    /**
     * True whenever the section holds no rows, which includes the loading and error states.
     */
    override fun isEmptyListShown(): Boolean = !section.hasItems()

    private fun setupRecyclerView() {
        binding.tvColumn1.setText(R.string.mf_header_label_market_value)
        binding.tvColumn2.setText(R.string.mf_header_label_date)

        val context = requireContext()
        // The callback handed to ListSection calls presenter.load again.
        section = ListSection { presenter.load() }
        groupAdapter = GroupAdapter()
        // The adapter holds only this one section, so rows, loading, error and empty views all go
        // through it.
        groupAdapter.add(section)

        mLayoutManager = LinearLayoutManager(context)
        binding.recyclerViewAmuMovement.run {
            setHasFixedSize(true)
            layoutManager = mLayoutManager
            adapter = groupAdapter
            // turns off change animations when the animator supports it
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }


}
