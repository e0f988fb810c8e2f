/*
 * Shows structured products as expandable rows in a RecyclerView built on a Groupie adapter. A tap
 * on a ProductItem toggles that row and marks it in a selection adapter set to single selection.
 * When the tap opens the row, the list scrolls to it smoothly. The presenter is started once the
 * view is set up and detached in onDestroyView. Only Click events from the private subject are
 * exposed to the presenter.
 */
package com.calrirex.mobile.portfolio.structuredproduct

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.AnalyticsEvents
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.portfolio.R
import databinding.FragmentStructuredProductBinding
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import portfolioevents.StructuredProductEvent
import productitems.ProductItem
import screen.ScreenConfig
import sections.ListSection
import selection.SelectionAdapter
import structured.StructuredProductPresenter
import structured.StructuredProductView

class StructuredProductFragment : MOSLCommonFragment(), StructuredProductView {

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    @Inject
    lateinit var presenter: StructuredProductPresenter

    lateinit var binding: FragmentStructuredProductBinding
    private val eventSubject: PublishSubject<StructuredProductEvent> = PublishSubject.create()

    /**
     * ofType filters the subject, so subscribers see only Click events and never other
     * StructuredProductEvent types.
     */
    override val events: Observable<StructuredProductEvent.Click>
        get() = eventSubject.ofType(StructuredProductEvent.Click::class.java)

    override fun getLayoutId(): Int = R.layout.fragment_portfolio_day_1

    private val sectionAdapterRelay = SelectionAdapter<SelectionAdapter.Item>().apply { setSingleSelection(true) }
    lateinit var section: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    lateinit var mLayoutManager: SafeLinearLayoutManager

    private val itemClickListener = OnItemClickListener { item, view ->
        onItemClick(item, view)
    }

    private fun onItemClick(item: Item<*>, view: View) {
        if (item is ProductItem) {
            // The state is read before toggle so that scrolling happens only when a row opens, not
            // when it closes.
            val isOpening: Boolean = !item.isExpanded()
            item.toggle()
            sectionAdapterRelay.select(item)
            if (isOpening) {
                scrollToTop(item)
            }
        }
    }

    fun scrollToTop(item: ProductItem) {
        // Posting defers the scroll until the RecyclerView has handled the change from the toggle,
        // so the position and layout are current.
        binding.recyclerView.post {
            scrollToPositionNow(item)
        }
    }

    private fun scrollToPositionNow(item: ProductItem) {
        val position = groupAdapter.getAdapterPosition(item)
        // The position is NO_POSITION when the item is no longer in the adapter, for example after
        // the list was replaced between the post and the run.
        if (position != RecyclerView.NO_POSITION) {
            binding.recyclerView.smoothScrollToPosition(position)
        }
    }

    // ========================================== VIEWS =======================================================
    fun setupRecyclerView() {
        val context = requireContext()
        // The section gets a callback that starts the presenter again, so it can reload the data
        // itself.
        section = ListSection { presenter.start() }
        groupAdapter = GroupAdapter()
        groupAdapter.add(section)
        groupAdapter.setOnItemClickListener(itemClickListener)
        mLayoutManager = SafeLinearLayoutManager(context)
        with(binding.recyclerView) {
            layoutManager = mLayoutManager
            adapter = groupAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    override fun onDestroyView() {
        // Detaching here, not in onDestroy, matches the view's lifetime, since this fragment can
        // get a new view later. Clearing the adapter frees the rows along with the old view.
        presenter.detach()
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
    // ======================================= LIFECYCLE ======================================================
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentStructuredProductBinding.bind(view)
        setTitleRes(R.string.pf_app_title_structured_product)
        // The adapter and section must exist before presenter.start, since the presenter's results
        // go into them.
        setupRecyclerView()
        presenter.start()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun getPageTitle(): String {
        return "portfolio_structured_product"
    }

}
